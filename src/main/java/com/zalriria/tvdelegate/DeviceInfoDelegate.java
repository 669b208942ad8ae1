/*
 * Contract supplying the device UUID and the channel id as strings.
 */
package com.zalriria.tvdelegate;

public interface DeviceInfoDelegate {


    String getUUID();

    String getChannelId();

}
