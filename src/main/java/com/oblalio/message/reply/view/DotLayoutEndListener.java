package com.oblalio.message.reply.view;

/**
 * On this callback, replaces any pending show task with a freshly scheduled one.
 */
final class DotLayoutEndListener extends com.b.a.c {

	final DotLayout owner;

	/**
	 * <p>
	 * Constructor for DotLayoutEndListener.
	 * </p>
	 * 
	 * @param dotLayout a {@link com.oblalio.message.reply.view.DotLayout} object.
	 */
	DotLayoutEndListener (final DotLayout dotLayout) {
		owner = dotLayout;
	}

	/** {@inheritDoc} */
	@Override
	public final void b (final com.b.a.a_2 animation) {
		super.b(animation);
		// Removing first keeps at most one show task queued.
		owner.removeCallbacks(owner.showTask);
		owner.showDelayed();
	}

}
