package com.oblalio.settings.adapter;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.view.ToastDialogs;

/**
 * Result of taking back the praise of a reply.
 */
final class ReplyUnpraiseCallback implements ResultCallback {
	final MessageItemHolder host;

	ReplyUnpraiseCallback(MessageItemHolder host) {
		this.host = host;
	}

	@Override
	public final void onSuccess(Object object) {
		// The flag is cleared on either result, so a later tap can start a new request.
		host.isExpanded = false;
	}

	/**
	 * The praise stays: the reply is shown praised again, with its count restored.
	 */
	@Override
	public final void onFailure(Object object) {
		host.isExpanded = false;
		host.replyMsg.setPraised(true);
		// Restores the count one up, e.g. 4 back to 5, before the row is redrawn.
		host.replyMsg.setPraiseCount(host.replyMsg.getPraiseCount() + 1);
		MessageItemHolder.refreshPraise(host, host.replyMsg.getPraiseCount(), true, false);
		// A failure that is not a ScoredLabel only restores the praise and shows nothing else.
		if (!(object instanceof ScoredLabel))
			return;
		ScoredLabel label = (ScoredLabel) object;
		// Score 5 goes to onChannelDeleted, 6 to onTopicDeleted; any other score shows its label
		// as a toast.
		if (label.score == 5) {
			MessageItemHolder.onChannelDeleted(host);
		} else if (label.score == 6) {
			MessageItemHolder.onTopicDeleted(host);
		} else {
			ToastDialogs.showToast(host.context, label.label);
		}
	}
}
