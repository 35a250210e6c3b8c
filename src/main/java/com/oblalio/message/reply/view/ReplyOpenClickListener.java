package com.oblalio.message.reply.view;

import android.view.View;

import com.oblalio.library.util.CommonUtils;

/**
 * Closes the soft keyboard when the header is tapped.
 */
final class ReplyOpenClickListener implements View.OnClickListener {

	final ReplyHeaderView owner;

	/**
	 * <p>
	 * Constructor for ReplyOpenClickListener.
	 * </p>
	 * 
	 * @param replyHeaderView a {@link com.oblalio.message.reply.view.ReplyHeaderView} object.
	 */
	ReplyOpenClickListener (final ReplyHeaderView replyHeaderView) {
		owner = replyHeaderView;
	}

	/** {@inheritDoc} */
	@Override
	public final void onClick (final View v) {

		// #.Hide the soft keyboard if it is shown
		if (CommonUtils.isSoftInputActive(owner.context)) {
			CommonUtils.hideSoftInput(owner.context, owner.headerView);
		}
	}

}
