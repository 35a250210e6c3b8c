package com.oblalio.message.reply.view;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Loader listener that ignores every event, for loads whose result needs no handling here.
 */
final class EmptyImageLoadingListener implements com.c.a.b.f.a_2 {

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
	public final void a (final String imageUri, final View view) {

	}

	/** {@inheritDoc} */
	@Override
	public final void a (final String imageUri, final View view, final com.c.a.b.a.b_2 failReason) {

	}

	/** {@inheritDoc} */
	@Override
	public final void a (final String imageUri, final View view, final Bitmap loadedImage) {

	}

	/** {@inheritDoc} */
	@Override
	public final void b (final String imageUri, final View view) {

	}

}
