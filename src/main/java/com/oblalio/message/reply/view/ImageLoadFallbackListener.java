package com.oblalio.message.reply.view;

import android.graphics.Bitmap;
import android.view.View;

import com.oblalio.comm.WemeApplication;

/**
 * Caches local file loads under the file URI, not the raw path that bindData checks.
 */
final class ImageLoadFallbackListener extends com.c.a.b.f.d {
	final ImageItemHolder holder;

	ImageLoadFallbackListener(ImageItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public void a(String uri, View view, Bitmap bitmap) {
		super.a(uri, view, bitmap);
		WemeApplication.appDelegate.putBitmap(uri, bitmap);
	}
}
