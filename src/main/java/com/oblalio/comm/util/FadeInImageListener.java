/*
 * Fades an image in the first time its URI finishes loading and records that URI, so later loads
 * of the same image appear at once.
 */
package com.oblalio.comm.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class FadeInImageListener extends SimpleImageLoadingListener {

    /**
     * Static and synchronized, so all instances share one record of seen URIs; entries are never
     * removed.
     */
    static final List loadedUris = Collections.synchronizedList(new LinkedList());

    @Override
    public final void onLoadingComplete(String uri, View view, Bitmap bitmap) {

        if (bitmap != null) {

            ImageView imageView = (ImageView) view;

            if (!loadedUris.contains(uri)) {

                // The fade lasts 500 ms.
                FadeInBitmapDisplayer.animate(imageView, 500);

                loadedUris.add(uri);
            }
        }
    }
}
