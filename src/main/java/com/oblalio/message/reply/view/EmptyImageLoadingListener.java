/*
 * Image-loading listener for ShowImageViewForMain whose four callbacks (start, failure, completion
 * and cancellation) all have empty bodies. Handing it to the image loader gets a load done with no
 * extra reaction to any outcome.
 */
package com.oblalio.message.reply.view;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import android.graphics.Bitmap;
import android.view.View;

final class EmptyImageLoadingListener implements ImageLoadingListener {

	final ShowImageViewForMain owner;

	// Nothing to do...
	/**
	 * <p>
	 * Constructor for EmptyImageLoadingListener.
	 * </p>
	 * 
	 * @param showImageViewForMain a {@link com.oblalio.message.reply.view.ShowImageViewForMain} object.
	 */
	EmptyImageLoadingListener (final ShowImageViewForMain showImageViewForMain) {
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

	}

	/** {@inheritDoc} */
	@Override
	public final void onLoadingCancelled(final String imageUri, final View view) {

	}

}
