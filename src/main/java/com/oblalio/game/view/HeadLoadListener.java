package com.oblalio.game.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Remembers which avatar the input row shows once it has loaded.
 */
final class HeadLoadListener extends SimpleImageLoadingListener {

    final BarrageSendlView view;

    HeadLoadListener(BarrageSendlView view) {
        this.view = view;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
        // Set only when a load completes, so avatarUrl is the last avatar that actually loaded.
        view.avatarUrl = imageUri;
    }
}
