/*
 * Process-wide LruCache of decoded asset images, keyed by asset path and sized in KiB. A miss
 * starts the caller's ImageLoadTask, whose onPostExecute fills the entry through put.
 */
package com.Albelio.Backgroundsofthegames;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * In-memory cache of the decoded asset images, keyed by asset path; misses are loaded by the
 * caller's ImageLoadTask.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache() {
        // An eighth of the heap, counted in KiB.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                // Uses the same unit as the budget; the +1 keeps a sub-KiB bitmap from counting as
                // zero, e.g. 4,000,000 bytes counts as 3906 + 1 = 3907.
                return drawable.getBitmap().getByteCount() / 1024 + 1;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /** The cached drawable of assetPath, or null after starting task to load it. */
    public BitmapDrawable getDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // A task runs only on a miss, and an AsyncTask may be executed only once, so each call
            // needs a fresh task.
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
