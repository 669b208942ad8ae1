/*
 * Stand-in for the host app's device facts. Each can be set; otherwise it is read from the device.
 */
package com.yunos.tv.core.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

public class DeviceUtil {
    private static String stbId = Build.SERIAL;
    private static String macAddress;

    public static String getStbID() {
        return stbId;
    }

    public static void setStbID(String stbId) {
        DeviceUtil.stbId = stbId;
    }

    /** The set MAC address, or else the one the Wi-Fi service reports. */
    public static String initMacAddress(Context context) {
        if (macAddress == null) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            macAddress = wifi.getConnectionInfo().getMacAddress();
        }
        return macAddress;
    }

    public static void setMacAddress(String macAddress) {
        DeviceUtil.macAddress = macAddress;
    }
}
