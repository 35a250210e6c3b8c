/*
 * Image-loading listener for ShowImageViewForMain that acts only on a finished load. It hands the
 * bitmap to ShowImageViewForMain.notifyLargeImage, shows it in the target view and stores it in
 * ReplyActivity's shared cache. Start, failure and cancellation add nothing to what the loader
 * itself does.
 */
package com.oblalio.message.reply.view;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.oblalio.message.reply.ReplyActivity;

final class MainImageLoadingListener implements ImageLoadingListener {

	final ShowImageViewForMain owner;

	/**
	 * <p>
	 * Constructor for MainImageLoadingListener.
	 * </p>
	 * 
	 * @param showImageViewForMain a {@link com.oblalio.message.reply.view.ShowImageViewForMain} object.
	 */
	MainImageLoadingListener (final ShowImageViewForMain showImageViewForMain) {
		owner = showImageViewForMain;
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

		ShowImageViewForMain.notifyLargeImage(loadedImage);

		((ImageView) view).setImageBitmap(loadedImage);

		// Keyed by the exact URI string the loader reported, so a lookup needs that same string;
		// the target view must be an ImageView, as the cast above requires.
		ReplyActivity.sDefaultCache.putBitmap(imageUri, loadedImage);

	}

	/** {@inheritDoc} */
	@Override
	public final void onLoadingCancelled(final String imageUri, final View view) {

	}

}
