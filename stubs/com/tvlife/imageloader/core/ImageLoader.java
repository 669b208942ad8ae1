/*
 * Stand-in for the image loader: decodes through Glide, keeps loaded bitmaps in a memory cache
 * keyed by URL and reports each load to its listener.
 */
package com.tvlife.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tvlife.imageloader.core.assist.FailReason;
import com.tvlife.imageloader.core.listener.ImageLoadingListener;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    /** Sized by bitmap bytes: an eighth of the VM heap limit. */
    private final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public LruCache<String, Bitmap> getMemoryCache() {
        return memoryCache;
    }

    /** Shows url in view, from the memory cache when it holds it; listener may be null. */
    public void displayImage(final String url, final ImageView view, final ImageLoadingListener listener) {
        if (listener != null) {
            listener.onLoadingStarted(url, view);
        }
        if (url == null) {
            if (listener != null) {
                listener.onLoadingFailed(url, view, new FailReason());
            }
            return;
        }
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            if (listener != null) {
                listener.onLoadingComplete(url, view, cached);
            }
            return;
        }
        Glide.with(view.getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                memoryCache.put(url, resource);
                view.setImageBitmap(resource);
                if (listener != null) {
                    listener.onLoadingComplete(url, view, resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadingFailed(url, view, new FailReason());
                }
            }

            /** Glide takes the bitmap back, so it leaves the cache and the view. */
            @Override
            public void onLoadCleared(Drawable placeholder) {
                memoryCache.remove(url);
                view.setImageDrawable(placeholder);
                if (listener != null) {
                    listener.onLoadingCancelled(url, view);
                }
            }
        });
    }
}
