/*
 * Image-loading listener for SelectPicsThumbView. Its cancellation, failure and completion
 * overrides only call the SimpleImageLoadingListener versions, and load start is not overridden,
 * so it behaves like the base class in every callback.
 */
package com.oblalio.message.reply.view;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import android.graphics.Bitmap;
import android.view.View;

final class ThumbLoadingListener extends SimpleImageLoadingListener {

	final SelectPicsThumbView owner;

	/**
	 * <p>
	 * Constructor for ThumbLoadingListener.
	 * </p>
	 * 
	 * @param selectPicsThumbView a {@link com.oblalio.message.reply.view.SelectPicsThumbView} object.
	 */
	ThumbLoadingListener (final SelectPicsThumbView selectPicsThumbView) {
		owner = selectPicsThumbView;
	}

	/** {@inheritDoc} */
	@Override
	public final void onLoadingCancelled(final String imageUri, final View view) {
		super.onLoadingCancelled(imageUri, view);
	}

	/** {@inheritDoc} */
	@Override
	public final void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
	}

	/** {@inheritDoc} */
	@Override
	public final void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
	}

}
