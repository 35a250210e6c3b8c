package com.oblalio.comm.delegate.api;

import android.graphics.Bitmap;

/**
 * Process-wide memory cache of decoded images, keyed by their URL or path.
 */
public interface AppDelegate {

    void putBitmap(String key, Bitmap bitmap);

    /**
     * The cached image, or null.
     */
    Bitmap getBitmap(String key);

    /**
     * Drops every cached image; later gets return null until images are put again.
     */
    void release();
}
