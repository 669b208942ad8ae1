// Stand-in for the host's device-class helper: a low-memory device runs the simple version.
package com.garvotra.user.dclib;

import android.app.ActivityManager;
import android.content.Context;

public class ZPDevice {
    public static boolean isSimpleVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }
}
