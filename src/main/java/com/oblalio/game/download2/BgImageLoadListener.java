package com.oblalio.game.download2;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.f.d;

/**
 * Stores the unsized URL, not the sized request URL, because bind compares against the unsized
 * value.
 */
final class BgImageLoadListener extends d {
	final DownloadBigItemHolder holder;
	private final String	imageUrl;

	BgImageLoadListener(DownloadBigItemHolder holder, String imageUrl) {
		this.holder = holder;
		this.imageUrl = imageUrl;
	}

	@Override
	public final void a(String imageUri, View view, Bitmap loadedImage) {
		holder.bgImageView.setTag(imageUrl);
	}
}
