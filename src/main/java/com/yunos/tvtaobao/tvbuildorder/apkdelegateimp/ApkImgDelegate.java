/*
 * Loads an image into an ImageView for the SDK. Without a listener it hands the work to
 * GlideManager. With a listener it loads a Bitmap through a Glide CustomTarget, puts the bitmap
 * into the view, and reports to the listener. Exceptions are caught; on the listener path they are
 * turned into a failure report.
 */
package com.yunos.tvtaobao.tvbuildorder.apkdelegateimp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalriria.tvdelegate.ImageDelegate;
import com.yunos.tv.core.common.GlideManager;

public class ApkImgDelegate implements ImageDelegate {
    @Override
    public void loadImage(final String url, final ImageView imageView, final Object listener) {
        // With no listener, any exception from GlideManager is swallowed and nothing is reported.
        if(listener == null) {
            try {
                GlideManager.get().displayImage(imageView.getContext(), url, imageView);
            }catch (Exception e){
            }
            return;
        }
        try {
            // A CustomTarget means Glide does not set the view itself, and the bitmap appears only
            // where onResourceReady sets it.
            Glide.with(imageView.getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // If the listener is not an ImageLoadingListener, the loaded bitmap is never
                    // put into the view.
                    if (listener != null && listener instanceof ImageLoadingListener) {
                        imageView.setImageBitmap(resource);
                        ((ImageLoadingListener)listener).onLoadingComplete(url,imageView,resource);
                    }
                }

                // A cleared load is reported as a failure with an empty reason.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    if(listener != null && listener instanceof ImageLoadingListener){
                        ((ImageLoadingListener)listener).onLoadingFailed(url,imageView,"");
                    }
                }
            });
        }catch (Exception e){
            // An exception thrown while starting the load, such as from Glide.with, is reported as
            // a failure with an empty reason.
            if(listener != null && listener instanceof ImageLoadingListener){
                ((ImageLoadingListener)listener).onLoadingFailed(url,imageView,"");
            }
        }
    }

    /**
     * Removing a cached image does nothing here.
     */
    @Override
    public void remove(Context context, String url) {
        
    }
}
