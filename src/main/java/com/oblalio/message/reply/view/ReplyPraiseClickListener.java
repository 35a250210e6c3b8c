/*
 * Tap handler for the praise button. It ignores taps without network or while a praise is pending,
 * and otherwise praises or withdraws the praise according to the message's current state.
 */
package com.oblalio.message.reply.view;

import android.view.View;

import com.oblalio.comm.util.RequestUtils;

final class ReplyPraiseClickListener implements View.OnClickListener {

	final ReplyHeaderView owner;

	/**
	 * <p>
	 * Constructor for ReplyPraiseClickListener.
	 * </p>
	 * 
	 * @param replyHeaderView a {@link com.oblalio.message.reply.view.ReplyHeaderView} object.
	 */
	ReplyPraiseClickListener (final ReplyHeaderView replyHeaderView) {
		owner = replyHeaderView;
	}

	/** {@inheritDoc} */
	@Override
	public final void onClick (final View v) {

		if (!RequestUtils.checkNetwork(owner.activity)) {
			return;
		}

		if (owner.pending) {
			return;
		}

		if (owner.message.isPraised()) {
			owner.cancelPraise();
		} else {
			// Only the praise path marks itself pending here.
			owner.pending = true;
			owner.praise();
		}

	}

}
