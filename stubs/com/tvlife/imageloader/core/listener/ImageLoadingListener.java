/*
 * Stand-in for the image loader's per-load listener.
 */
package com.tvlife.imageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.tvlife.imageloader.core.assist.FailReason;

public interface ImageLoadingListener {
    void onLoadingStarted(String uri, View view);

    void onLoadingFailed(String uri, View view, FailReason failReason);

    void onLoadingComplete(String uri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String uri, View view);
}
