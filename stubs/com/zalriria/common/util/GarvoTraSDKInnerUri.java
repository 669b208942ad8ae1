/*
 * Stand-in for the SDK's in-app URI router: opens the URI's page with an ACTION_VIEW intent.
 */
package com.zalriria.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GarvoTraSDKInnerUri {
    public static void parse(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
