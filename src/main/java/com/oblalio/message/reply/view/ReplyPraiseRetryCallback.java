/*
 * Result handler that, on success, saves the header's message through its loader and clears the
 * pending flag. On failure it clears the flag, calls updatePraiseState(true) and, when data is
 * present, reports its ScoredLabel.
 */
package com.oblalio.message.reply.view;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.view.ToastDialogs;

final class ReplyPraiseRetryCallback implements ResultCallback {

	final ReplyHeaderView owner;

	/**
	 * <p>
	 * Constructor for ReplyPraiseRetryCallback.
	 * </p>
	 * 
	 * @param replyHeaderView a {@link com.oblalio.message.reply.view.ReplyHeaderView} object.
	 */
	ReplyPraiseRetryCallback (final ReplyHeaderView replyHeaderView) {
		owner = replyHeaderView;
	}

	/** {@inheritDoc} */
	@Override
	public final void onSuccess (final Object data) {
		
		owner.replyLoader.saveMessage(
			owner.context,
			MessageParser.toMessageInfo(owner.context, owner.message, false),
			ReplyActivity.getPageType());

		owner.pending = false;
	}

	/** {@inheritDoc} */
	@Override
	public final void onFailure (final Object data) {

		owner.pending = false;

		owner.updatePraiseState(true);

		if (null != data) {

			final ScoredLabel scoredLabel = (ScoredLabel) data;

			// Scores 5 and 6 go to the activity as text such as "5.0"; any other score shows the
			// label as a toast. Null data skips both.
			if (scoredLabel.score == 5d || scoredLabel.score == 6d) {
				owner.activity.handleErrorCode("" + scoredLabel.score);
			} else {
				ToastDialogs.showToast(owner.context, scoredLabel.label);
			}
		}
	}

}
