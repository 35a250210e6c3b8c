/*
 * Animation listener for a DotLayout that, once an animation finishes, cancels any still-pending
 * run of the layout's showTask.
 */
package com.oblalio.message.reply.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class DotLayoutAnimatorListener extends AnimatorListenerAdapter {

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
	public final void onAnimationEnd (final Animator animation) {
		super.onAnimationEnd(animation);
		// Runs after the base class handler; removing a task that is not queued leaves the queue
		// unchanged.
		owner.removeCallbacks(owner.showTask);
	}

}
