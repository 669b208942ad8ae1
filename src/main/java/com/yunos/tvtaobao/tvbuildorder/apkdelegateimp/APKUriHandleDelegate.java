package com.yunos.tvtaobao.tvbuildorder.apkdelegateimp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zalriria.tvdelegate.UriHandleDelegate;

/**
 * Opens the page a deep link names, the way APKTransitionDelegate starts its pages.
 */
public class APKUriHandleDelegate implements UriHandleDelegate {
    @Override
    public boolean handleUri(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent();
        // "&amp;" is turned back into "&", as for the links APKTransitionDelegate opens.
        intent.setData(Uri.parse(url.replace("&amp;", "&")));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
