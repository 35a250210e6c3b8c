/*
 * Image-loading listener for ShowImageViewSudoku that reacts only to a finished load. It puts the
 * bitmap into the target view and stores it under the image URI in the application's shared bitmap
 * store. The other three callbacks are empty.
 */
package com.oblalio.message.reply.view;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.oblalio.comm.WemeApplication;

final class SudokuImageLoadingListener implements ImageLoadingListener {

	final ShowImageViewSudoku owner;

	/**
	 * <p>
	 * Constructor for SudokuImageLoadingListener.
	 * </p>
	 * 
	 * @param showImageViewSudoku a {@link com.oblalio.message.reply.view.ShowImageViewSudoku} object.
	 */
	SudokuImageLoadingListener (final ShowImageViewSudoku showImageViewSudoku) {
		owner = showImageViewSudoku;
	}

	/** {@inheritDoc} */
	@Override
	public final void onLoadingStarted(final String imageUri, final View view) {

	}

	/** {@inheritDoc} */
	@Override
	public final void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {

	}

	/** {@inheritDoc} */
	@Override
	public final void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
		((ImageView) view).setImageBitmap(loadedImage);
		// The target view must be an ImageView for the cast above; later lookups need the same URI
		// string as key.
		WemeApplication.appDelegate.putBitmap(imageUri, loadedImage);
	}

	/** {@inheritDoc} */
	@Override
	public final void onLoadingCancelled(final String imageUri, final View view) {

	}

}
