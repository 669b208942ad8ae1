/*
 * Stand-in for the SDK's image loader access point, over the image loader stand-in.
 */
package com.zalriria.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.tvlife.imageloader.core.ImageLoader;
import com.tvlife.imageloader.core.listener.ImageLoadingListener;

public class ImageLoaderManager {
    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    /** One manager per process; the loader takes each view's own context. */
    public static ImageLoaderManager getImageLoaderManager(Context context) {
        return INSTANCE;
    }

    public ImageLoader getLoaderInstance() {
        return ImageLoader.getInstance();
    }

    public void loadImage(String url, ImageView imageView, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, listener);
    }
}
