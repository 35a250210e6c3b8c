/*
 * Tags the holder's icon view with the icon URL once the picture finishes loading, so bind can
 * skip reloading the same URL.
 */
package com.oblalio.game.download2;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class HeadImageLoadListener extends SimpleImageLoadingListener {
	final DownloadBigItemHolder holder;
	private final String	imageUrl;

	HeadImageLoadListener(DownloadBigItemHolder holder, String imageUrl) {
		this.holder = holder;
		this.imageUrl = imageUrl;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		holder.headImageView.setTag(imageUrl);
	}
}
