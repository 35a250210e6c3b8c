package com.oblalio.message.reply.view;

/**
 * Runnable posted by DotLayout; when it fires it starts the fadeOut animation.
 */
final class DotLayoutTicker implements Runnable {

	final DotLayout owner;

	/**
	 * <p>
	 * Constructor for DotLayoutTicker.
	 * </p>
	 * 
	 * @param layout a {@link com.oblalio.message.reply.view.DotLayout} object.
	 */
	DotLayoutTicker (final DotLayout layout) {
		owner = layout;
	}

	/** {@inheritDoc} */
	@Override
	public final void run () {
		owner.fadeOut.start();
	}

}
