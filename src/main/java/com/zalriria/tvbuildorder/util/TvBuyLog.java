/*
 * Forwards debug, info, error, verbose and warning messages to android.util.Log under the caller's
 * tag, but only while one static switch is on.
 */
package com.zalriria.tvbuildorder.util;

import android.util.Log;

/**
 * Log wrapper: silent until setTAG(true) turns it on.
 */
public class TvBuyLog {
    /**
     * Starts false and is one switch for the whole process.
     */
    private static boolean enabled;

    public static void setTAG(boolean on) {
        enabled = on;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (enabled) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }
}
