/*
 * Stand-in for the host app's device facts, read from the device.
 */
package com.yunos.tv.core.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

public class DeviceUtil {
    private static String macAddress;

    public static String getStbID() {
        return Build.SERIAL;
    }

    /** The MAC address the Wi-Fi service reports, asked once. */
    public static String initMacAddress(Context context) {
        if (macAddress == null) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            macAddress = wifi.getConnectionInfo().getMacAddress();
        }
        return macAddress;
    }
}
