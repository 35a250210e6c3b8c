/*
 * An image-loader listener that sets a finished bitmap as the background of the holder's
 * videoBgView.
 */
package com.oblalio.settings.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Puts the loaded video cover behind the play button.
 */
final class CoverLoadCallback extends SimpleImageLoadingListener {
	final MessageItemHolder host;

	CoverLoadCallback(MessageItemHolder host) {
		this.host = host;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap leaves the current background in place.
		if (loadedImage != null) {
			host.videoBgView.setBackgroundDrawable(new BitmapDrawable(host.context.getResources(), loadedImage));
		}
	}
}
