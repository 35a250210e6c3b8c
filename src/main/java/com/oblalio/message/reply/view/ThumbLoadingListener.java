package com.oblalio.message.reply.view;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image load listener whose overrides only call the base class, so each event keeps the default
 * handling.
 */
final class ThumbLoadingListener extends com.c.a.b.f.d {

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
	public final void b (final String imageUri, final View view) {
		super.b(imageUri, view);
	}

	/** {@inheritDoc} */
	@Override
	public final void a (final String imageUri, final View view, final com.c.a.b.a.b_2 failReason) {
		super.a(imageUri, view, failReason);
	}

	/** {@inheritDoc} */
	@Override
	public final void a (final String imageUri, final View view, final Bitmap loadedImage) {
		super.a(imageUri, view, loadedImage);
	}

}
