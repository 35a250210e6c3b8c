package com.oblalio.settings.adapter;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.comm.util.ScoredLabel;

/**
 * Handles the result of a request made for a MessageItemHolder. Success and failure both clear
 * isExpanded. A failure whose code equals one of two ErrorCodes constants tells the holder that
 * its channel or its topic was deleted.
 */
final class FollowActionCallbackA implements ResultCallback {
	final MessageItemHolder host;

	FollowActionCallbackA(MessageItemHolder host) {
		this.host = host;
	}

	@Override
	public final void onSuccess(Object object) {
		host.isExpanded = false;
	}

	@Override
	public final void onFailure(Object object) {
		host.isExpanded = false;
		// A praise failure is a ScoredLabel whose score is the code.
		String str = object instanceof ScoredLabel ? String.valueOf((int) ((ScoredLabel) object).score) : (String) object;
		// A score of 5 becomes the text 5 before the comparison. Any other non-String object makes
		// the cast throw, and a null failure stops here with only isExpanded cleared.
		if (str == null)
			return;
		if (str.equals(ErrorCodes.firstSpecialCode))
			MessageItemHolder.onChannelDeleted(host);
		else if (str.equals(ErrorCodes.secondSpecialCode))
			MessageItemHolder.onTopicDeleted(host);
	}
}
