/*
 * Keeps one process-wide pair of Volley request queues, each backed by its own OkHttp client, plus
 * an in-memory bitmap cache for ImageLoader. getInstance(Context) must run once before
 * getInstance() is called, and from then on both return the same object. Building the instance
 * also queues a request on the background queue that clears the on-disk response cache.
 */
package com.yl.hawkintl.network.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.yl.hawkintl.network.stack.OkHttpStack;

import java.io.File;

import okhttp3.OkHttpClient;

public class RequestQueueHelper {

    /**
     * volatile, so a thread calling the unsynchronised getInstance() sees the fully built object.
     */
    private static volatile RequestQueueHelper instance;

    private final RequestQueue mRequestQueue;
    private final RequestQueue mBackgroundRequestQueue;
    private final ImageLoader.ImageCache imageCache;


    private RequestQueueHelper(Context context) {
        OkHttpClient client = new OkHttpClient();

        // The main queue; NetworkHelper.handleRequest sends its requests here.
        mRequestQueue = Volley.newRequestQueue(context,
                new OkHttpStack(client));
        mBackgroundRequestQueue = Volley.newRequestQueue(context,
                new OkHttpStack(new OkHttpClient()));
        File cacheDirectory = new File(context.getCacheDir(), "volley");
        DiskBasedCache cache = new DiskBasedCache(cacheDirectory);
        mBackgroundRequestQueue.start();
        // ClearCacheRequest empties the cache over cacheDir/volley, which is the folder
        // Volley.newRequestQueue uses by default, so responses cached in earlier runs are dropped;
        // null means no completion callback.
        mBackgroundRequestQueue.add(new ClearCacheRequest(cache, null));
        imageCache = new BitmapCache();
    }

    /**
     * Throws instead of creating the instance, because no Context is available here.
     */
    public static RequestQueueHelper getInstance() {
        if (null == instance) {
            throw new IllegalStateException("instance has not been initialized");
        } else {
            return instance;
        }
    }

    /**
     * Synchronised so two first callers cannot both build the instance; once it exists, the
     * context argument is ignored.
     */
    public static synchronized RequestQueueHelper getInstance(Context context) {
        if (null == instance) {
            instance = new RequestQueueHelper(context);
        }

        return instance;
    }

    public RequestQueue getBackgroundQueue() {
        return mBackgroundRequestQueue;
    }

    public ImageLoader.ImageCache getImageCache() {
        return imageCache;
    }

    /**
     * 10 MiB, or 10,485,760; because sizeOf below counts bytes, this is a byte budget rather than
     * an entry count.
     */
    private static final int BITMAP_CACHE_SIZE = 1024 * 1024 * 10;

    static class BitmapCache implements ImageLoader.ImageCache {

        private LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(BITMAP_CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Example: a 1000x1000 ARGB_8888 bitmap takes 4,000,000 bytes, so two fit and
                // adding a third evicts the least recently used one.
                return value.getByteCount();
            }
        };

        public Bitmap getBitmap(String url) {
            return mCache.get(url);
        }

        public void putBitmap(String url, Bitmap bitmap) {
            mCache.put(url, bitmap);
        }
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
