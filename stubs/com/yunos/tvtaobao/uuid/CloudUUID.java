/*
 * Stand-in for the host app's cloud-issued device UUID; null until one is set (not yet issued).
 */
package com.yunos.tvtaobao.uuid;

public class CloudUUID {
    private static volatile String cloudUUID;

    public static String getCloudUUID() {
        return cloudUUID;
    }

    public static void setCloudUUID(String cloudUUID) {
        CloudUUID.cloudUUID = cloudUUID;
    }
}
