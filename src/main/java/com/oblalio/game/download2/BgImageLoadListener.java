/*
 * Tags the holder's background view with its source URL once the picture finishes loading.
 */
package com.oblalio.game.download2;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class BgImageLoadListener extends SimpleImageLoadingListener {
	final DownloadBigItemHolder holder;
	private final String	imageUrl;

	BgImageLoadListener(DownloadBigItemHolder holder, String imageUrl) {
		this.holder = holder;
		this.imageUrl = imageUrl;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Tags with the raw URL rather than the resized imageUri, because bind compares the tag
		// against the raw URL.
		holder.bgImageView.setTag(imageUrl);
	}
}
