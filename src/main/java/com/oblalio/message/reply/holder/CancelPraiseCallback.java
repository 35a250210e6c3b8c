/*
 * Handles the server's answer after a praise is taken back. The holder is assumed to show the
 * praise as already removed. Success stores the updated reply; failure shows the praise again and
 * reports the error.
 */
package com.oblalio.message.reply.holder;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.view.ToastDialogs;

/**
 * Answer to taking a praise back (1223): on failure the praise is shown again.
 */
final class CancelPraiseCallback implements ResultCallback {

	final ReplyItemHolder2 holder;

	CancelPraiseCallback(ReplyItemHolder2 holder) {
		this.holder = holder;
	}

	@Override
	public final void onSuccess(Object data) {
		// Clears the same isCollecting flag that the collect menu checks before sending.
		holder.isCollecting = false;
		holder.messageStore.saveMessage(holder.context,
				MessageParser.toMessageInfo(holder.context, holder.replyMessage, false), ReplyActivity.getPageType());
	}

	@Override
	public final void onFailure(Object data) {
		holder.isCollecting = false;
		// true shows the praise again, undoing the change made before the request.
		ReplyItemHolder2.changePraise(holder, true);
		if (data instanceof ScoredLabel) {
			ScoredLabel label = (ScoredLabel) data;
			// A score of 5 or 6 goes to handleErrorCode as "5.0" or "6.0" with no toast; any other
			// score toasts the label, and data that is not a ScoredLabel is ignored.
			if (label.score == 5.0D || label.score == 6.0D) {
				holder.activity.handleErrorCode(String.valueOf(label.score));
				return;
			}
			ToastDialogs.showToast(holder.context, label.label);
		}
	}
}
