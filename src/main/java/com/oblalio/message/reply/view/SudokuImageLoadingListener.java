package com.oblalio.message.reply.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.oblalio.comm.WemeApplication;

/**
 * Loader listener for the grid images: shows each bitmap and caches it app-wide by URI.
 */
final class SudokuImageLoadingListener implements com.c.a.b.f.a_2 {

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
	public final void a (final String imageUri, final View view) {

	}

	/** {@inheritDoc} */
	@Override
	public final void a (final String imageUri, final View view, final com.c.a.b.a.b_2 failReason) {

	}

	/** {@inheritDoc} */
	@Override
	public final void a (final String imageUri, final View view, final Bitmap loadedImage) {
		((ImageView) view).setImageBitmap(loadedImage);
		// Cached in the application delegate, so the bitmap outlives this view.
		WemeApplication.appDelegate.putBitmap(imageUri, loadedImage);
	}

	/** {@inheritDoc} */
	@Override
	public final void b (final String imageUri, final View view) {

	}

}
