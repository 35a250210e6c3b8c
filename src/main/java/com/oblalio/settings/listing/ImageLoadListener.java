/*
 * Image-loader listener for SpecialFragment. When a non-null bitmap arrives, it is set on the
 * target view and passed to the application delegate's putBitmap, keyed by the image URI. A null
 * bitmap leaves both untouched.
 */
package com.oblalio.settings.listing;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.oblalio.comm.WemeApplication;
import com.oblalio.comm.delegate.api.AppDelegate;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class ImageLoadListener extends SimpleImageLoadingListener {
    final SpecialFragment owner;

    ImageLoadListener(SpecialFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        if (loadedImage != null) {
            ((ImageView) view).setImageBitmap(loadedImage);
            AppDelegate appDelegate = WemeApplication.appDelegate;
            if (this.owner.getActivity() != null) {
                this.owner.getActivity().getClass().getName();
            }
            appDelegate.putBitmap(imageUri, loadedImage);
        }
    }
}
