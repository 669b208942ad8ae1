package com.zalriria.tvdelegate;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public interface ImageDelegate {

    /**
     * listener is untyped, so an implementation must cast it to what its image loader expects.
     */
    void loadImage(String url, ImageView imageView, Object listener);

    void remove(Context context, String uri);

    /**
     * Per-load callbacks; failure carries a message string.
     */
    interface ImageLoadingListener {

        void onLoadingStarted(String uri, View view);

        void onLoadingFailed(String uri, View view, String message);

        void onLoadingComplete(String uri, View view, Bitmap loadedImage);

        void onLoadingCancelled(String uri, View view);
    }

}
