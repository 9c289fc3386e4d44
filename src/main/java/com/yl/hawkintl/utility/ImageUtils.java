package com.yl.hawkintl.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class ImageUtils {

    public interface ILoadBitmapCallback {
        void onLoaded(Bitmap bitmap);
    }

    /**
     * Loads the image at url as a Bitmap with Glide (tied to the context's lifecycle) and hands
     * it to callback on the main thread. A failed load calls nothing; so does a load asked for by
     * an activity that is already gone.
     */
    public static void loadImage(Context context, String url, final ILoadBitmapCallback callback) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (callback != null) {
                    callback.onLoaded(resource);
                }
            }
        });
    }
}
