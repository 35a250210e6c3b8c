/*
 * Implements AppDelegate with an LruCache whose capacity and entry sizes are both counted in
 * kilobytes.
 */
package com.oblalio.comm.delegate.impl;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.oblalio.comm.delegate.api.AppDelegate;

/**
 * Keeps images in an LruCache of an eighth of the heap, counted in kilobytes.
 */
public final class DefaultAppDelegate implements AppDelegate {

    /**
     * Example: a 256 MB heap limit is 262 144 KB, and an eighth is 32 768 KB of images.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // A 100×100 ARGB_8888 bitmap is 40 000 bytes, counted as 39; the floor of 1 keeps tiny
            // bitmaps from counting as 0.
            return Math.max(1, bitmap.getByteCount() / 1024);
        }
    };

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        // LruCache throws on null keys or values, so both are ignored here.
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    @Override
    public Bitmap getBitmap(String key) {
        return key == null ? null : cache.get(key);
    }

    @Override
    public void release() {
        cache.evictAll();
    }
}
