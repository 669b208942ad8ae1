// Stand-in for the voice service's top-page tracker (voicesdk). The service is a device that is not
// here, so there is no one to tell which page is on top.
package com.zalriria.voicesdk.utils;

import android.app.Activity;

public class ActivityUtil {
    public static void addTopActivity(Activity activity) {
    }
}
