// Stand-in for the voice service's page registry (voicesdk). The service is a device that is not
// here, so there is no one to tell which page is on top.
package com.zalriria.voicesdk.register;

import android.app.Activity;

public class LPR {
    private static final LPR INSTANCE = new LPR();

    public static LPR getInstance() {
        return INSTANCE;
    }

    public void registed(Activity page) {
    }
}
