/*
 * Once the image loader finishes a local-file image, stores the bitmap in the app-wide cache under
 * the URI the loader reports, after the default listener handling.
 */
package com.oblalio.message.reply.view;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import android.graphics.Bitmap;
import android.view.View;

import com.oblalio.comm.WemeApplication;

final class ImageLoadFallbackListener extends SimpleImageLoadingListener {
	final ImageItemHolder holder;

	ImageLoadFallbackListener(ImageItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
		super.onLoadingComplete(uri, view, bitmap);
		WemeApplication.appDelegate.putBitmap(uri, bitmap);
	}
}
