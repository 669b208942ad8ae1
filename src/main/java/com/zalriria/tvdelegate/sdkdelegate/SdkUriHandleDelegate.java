/*
 * Hands every URI to GarvoTraSDKInnerUri.parse with the context and always returns true, whatever
 * parsing does.
 */
package com.zalriria.tvdelegate.sdkdelegate;

import android.content.Context;

import com.zalriria.common.util.GarvoTraSDKInnerUri;
import com.zalriria.tvdelegate.UriHandleDelegate;

public class SdkUriHandleDelegate implements UriHandleDelegate {
    @Override
    public boolean handleUri(Context context, String uri) {
        GarvoTraSDKInnerUri.parse(context, uri);
        return true;
    }
}
