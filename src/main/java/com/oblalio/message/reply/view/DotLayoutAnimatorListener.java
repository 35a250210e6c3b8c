package com.oblalio.message.reply.view;

/**
 * Cancels the pending show task when the animation reaches this callback.
 */
final class DotLayoutAnimatorListener extends com.b.a.c {

	final DotLayout owner;

	/**
	 * <p>
	 * Constructor for DotLayoutAnimatorListener.
	 * </p>
	 * 
	 * @param dotLayout a {@link com.oblalio.message.reply.view.DotLayout} object.
	 */
	DotLayoutAnimatorListener (final DotLayout dotLayout) {
		owner = dotLayout;
	}

	/** {@inheritDoc} */
	@Override
	public final void b (final com.b.a.a_2 animation) {
		super.b(animation);
		owner.removeCallbacks(owner.showTask);
	}

}
