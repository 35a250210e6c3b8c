/*
 * Thumbnail image-loading listener created by SelectPicThumbItem.createView. For cancellation,
 * failure and completion it first runs the base SimpleImageLoadingListener handler, then writes
 * one info log entry named after the event, with an empty second argument and the image URI as
 * detail. Load start is not overridden.
 */
package com.oblalio.message.reply.view;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import android.graphics.Bitmap;
import android.view.View;

import com.oblalio.comm.util.AppLog;

final class LoadingLogListener extends SimpleImageLoadingListener {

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
	public final void onLoadingCancelled(final String imageUri, final View view) {
		super.onLoadingCancelled(imageUri, view);
		AppLog.logInfo("onLoadingCancelled", "", imageUri);
	}

	/** {@inheritDoc} */
	@Override
	public final void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		// String.valueOf makes a null URI print as "null"; for URI "u" and a reason whose toString
		// is "r" the detail is "u:r".
		AppLog.logInfo("onLoadingFailed", "", new StringBuilder(String.valueOf(imageUri)).append(":")
			.append(failReason.toString()).toString());
	}

	/** {@inheritDoc} */
	@Override
	public final void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		AppLog.logInfo("onLoadingComplete", "", imageUri);
	}

}
