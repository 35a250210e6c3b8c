/*
 * Animation listener for a DotLayout that, when an animation ends, drops any pending showTask and
 * then hands control back to the layout's showDelayed.
 */
package com.oblalio.message.reply.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class DotLayoutEndListener extends AnimatorListenerAdapter {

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
	public final void onAnimationEnd (final Animator animation) {
		super.onAnimationEnd(animation);
		// Cleared before showDelayed runs, so an earlier queued showTask is not left pending.
		owner.removeCallbacks(owner.showTask);
		owner.showDelayed();
	}

}
