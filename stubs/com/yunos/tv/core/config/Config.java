/*
 * Stand-in for the host app's build and device configuration. The channel is unset (null) until
 * set; app key, umtoken and wua are always unset and the device is never a simulator; the user
 * agent is read from the device.
 */
package com.yunos.tv.core.config;

import android.content.Context;
import android.os.Build;

public class Config {
    private static String channel;

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String channel) {
        Config.channel = channel;
    }

    public static String getAppKey() {
        return null;
    }

    public static String getUmtoken(Context context) {
        return null;
    }

    public static String getWua(Context context) {
        return null;
    }

    public static boolean isSimulator(Context context) {
        return false;
    }

    /** For example "Android 9; MiBOX4". */
    public static String getAndroidSystem(Context context) {
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
    }
}
