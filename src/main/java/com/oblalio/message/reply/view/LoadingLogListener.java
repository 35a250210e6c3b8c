package com.oblalio.message.reply.view;

import android.graphics.Bitmap;
import android.view.View;

import com.oblalio.comm.util.AppLog;

/**
 * Image load listener that keeps the base behaviour and logs cancel, failure and completion with
 * the image URI.
 */
final class LoadingLogListener extends com.c.a.b.f.d {

	final SelectPicThumbItem owner;

	/**
	 * <p>
	 * Constructor for LoadingLogListener.
	 * </p>
	 * 
	 * @param selectPicThumbItem a {@link com.oblalio.message.reply.view.SelectPicThumbItem} object.
	 */
	LoadingLogListener (final SelectPicThumbItem selectPicThumbItem) {
		owner = selectPicThumbItem;
	}

	/** {@inheritDoc} */
	@Override
	public final void b (final String imageUri, final View view) {
		super.b(imageUri, view);
		AppLog.logInfo("onLoadingCancelled", "", imageUri);
	}

	/** {@inheritDoc} */
	@Override
	public final void a (final String imageUri, final View view, final com.c.a.b.a.b_2 failReason) {
		super.a(imageUri, view, failReason);
		// String.valueOf keeps a null URI printable as "null"; failReason itself must be non-null.
		AppLog.logInfo("onLoadingFailed", "", new StringBuilder(String.valueOf(imageUri)).append(":")
			.append(failReason.toString()).toString());
	}

	/** {@inheritDoc} */
	@Override
	public final void a (final String imageUri, final View view, final Bitmap loadedImage) {
		super.a(imageUri, view, loadedImage);
		AppLog.logInfo("onLoadingComplete", "", imageUri);
	}

}
