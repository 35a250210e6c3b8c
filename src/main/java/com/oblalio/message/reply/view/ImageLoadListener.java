package com.oblalio.message.reply.view;

import android.graphics.Bitmap;
import android.view.View;

import com.oblalio.comm.WemeApplication;

/**
 * Stores each loaded bitmap in the app cache under its URI, so later binds skip the loader.
 */
final class ImageLoadListener extends com.c.a.b.f.d {
	final ImageItemHolder holder;

	ImageLoadListener(ImageItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public void a(String uri, View view, Bitmap bitmap) {
		super.a(uri, view, bitmap);
		WemeApplication.appDelegate.putBitmap(uri, bitmap);
	}
}
