/*
 * Loads images into ImageViews through ImageLoaderManager. Callers may pass the loader library's
 * own listener, the delegate-side ImageLoadingListener, or nothing; the delegate-side listener is
 * wrapped in Adapter so the library's callbacks reach it. remove evicts one URL from the loader's
 * memory cache.
 */
package com.zalriria.tvdelegate.sdkdelegate;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.tvlife.imageloader.core.assist.FailReason;
import com.zalriria.common.util.ImageLoaderManager;
import com.zalriria.tvdelegate.ImageDelegate;

public class SdkImgDelegate implements ImageDelegate {
    @Override
    public void loadImage(String url, ImageView imgView, Object listener) {
        // The manager is obtained from the image view's context, so imgView must be non-null. A
        // null listener or one of any other type loads without callbacks.
        if (listener == null) {
            ImageLoaderManager.getImageLoaderManager(imgView.getContext()).loadImage(url, imgView, null);
        } else if (listener instanceof com.tvlife.imageloader.core.listener.ImageLoadingListener) {
            ImageLoaderManager.getImageLoaderManager(imgView.getContext()).loadImage(url, imgView, (com.tvlife.imageloader.core.listener.ImageLoadingListener) listener);
        } else if (listener instanceof ImageLoadingListener) {
            ImageLoaderManager.getImageLoaderManager(imgView.getContext()).loadImage(url, imgView, new Adapter((ImageLoadingListener) listener));
        } else {
            ImageLoaderManager.getImageLoaderManager(imgView.getContext()).loadImage(url, imgView, null);
        }
    }

    @Override
    public void remove(Context c, String url) {
        ImageLoaderManager.getImageLoaderManager(c).getLoaderInstance().getMemoryCache().remove(url);
    }

    /**
     * Forwards each library callback to the wrapped listener, keeping the image URI and view as
     * given.
     */
    static class Adapter implements com.tvlife.imageloader.core.listener.ImageLoadingListener {

        final ImageLoadingListener listener;

        public Adapter(ImageLoadingListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoadingStarted(String s, View view) {
            listener.onLoadingStarted(s, view);
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            // The library's FailReason is dropped, and the wrapped listener always receives an
            // empty string as the reason.
            listener.onLoadingFailed(s, view, "");
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            listener.onLoadingComplete(s, view, bitmap);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            listener.onLoadingCancelled(s, view);
        }
    }
}
