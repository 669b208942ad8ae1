/*
 * Stand-in for the SDK's device class check. By default a device whose VM heap limit is under
 * 128 MB counts as low, any other as normal; setters override either answer.
 */
package com.zalriria.common.util;

public class DeviceJudge {
    private static boolean lowDevice = Runtime.getRuntime().maxMemory() < 128L * 1024 * 1024;
    private static boolean normalDevice = !lowDevice;

    public static boolean isLowDevice() {
        return lowDevice;
    }

    public static void setLowDevice(boolean lowDevice) {
        DeviceJudge.lowDevice = lowDevice;
    }

    public static boolean isNormalDevice() {
        return normalDevice;
    }

    public static void setNormalDevice(boolean normalDevice) {
        DeviceJudge.normalDevice = normalDevice;
    }
}
