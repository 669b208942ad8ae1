/*
 * Stand-in for the host app's cloud-issued device UUID; always null (not yet issued).
 */
package com.yunos.tvtaobao.uuid;

public class CloudUUID {
    public static String getCloudUUID() {
        return null;
    }
}
