package com.oblalio.settings.adapter;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ErrorCodes;

/**
 * Follow action callback: failure codes matching the two special ErrorCodes trigger their holder
 * handlers.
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
		// Failure payload must be a String or null; null only clears the expanded flag.
		String str = (String) object;
		if (str == null)
			return;
		if (str.equals(ErrorCodes.firstSpecialCode))
			MessageItemHolder.access$4900(host);
		else if (str.equals(ErrorCodes.secondSpecialCode))
			MessageItemHolder.access$5000(host);
	}
}
