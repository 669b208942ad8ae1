/*
 * Stand-in for the SDK's device facts. Model and box id are read from the device unless set; the
 * SDK version is settable.
 */
package com.zalriria.tvalibaselib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class DeviceUtil {
    private static String model = Build.MODEL;
    private static String stbId = Build.SERIAL;
    private static String sdkVersion = "1.0.0";

    public static String getModel() {
        return model;
    }

    public static void setModel(String model) {
        DeviceUtil.model = model;
    }

    public static String getStbID() {
        return stbId;
    }

    public static void setStbID(String stbId) {
        DeviceUtil.stbId = stbId;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static void setSdkVersion(String sdkVersion) {
        DeviceUtil.sdkVersion = sdkVersion;
    }

    /** True when the device has a touch screen. */
    public static boolean isTouch(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }
}
