/*
 * Stand-in for the host app's build and device configuration. Values are unset (null) until a
 * setter gives them; the user agent is read from the device.
 */
package com.yunos.tv.core.config;

import android.content.Context;
import android.os.Build;

public class Config {
    private static String channel;
    private static String appKey;
    private static String umtoken;
    private static String wua;
    private static boolean simulator;

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String channel) {
        Config.channel = channel;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String appKey) {
        Config.appKey = appKey;
    }

    public static String getUmtoken(Context context) {
        return umtoken;
    }

    public static void setUmtoken(String umtoken) {
        Config.umtoken = umtoken;
    }

    public static String getWua(Context context) {
        return wua;
    }

    public static void setWua(String wua) {
        Config.wua = wua;
    }

    public static boolean isSimulator(Context context) {
        return simulator;
    }

    public static void setSimulator(boolean simulator) {
        Config.simulator = simulator;
    }

    /** For example "Android 9; MiBOX4". */
    public static String getAndroidSystem(Context context) {
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
    }
}
