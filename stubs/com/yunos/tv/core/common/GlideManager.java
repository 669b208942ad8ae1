/*
 * Stand-in for the host app's image display helper: hands the load on to Glide.
 */
package com.yunos.tv.core.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideManager {
    private static final GlideManager INSTANCE = new GlideManager();

    public static GlideManager get() {
        return INSTANCE;
    }

    public void displayImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
