package com.oblalio.settings.adapter;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ErrorCodes;

/**
 * Same handling as FollowActionCallbackA for a second follow action.
 */
final class FollowActionCallbackB implements ResultCallback {
	final MessageItemHolder host;

	FollowActionCallbackB(MessageItemHolder host) {
		this.host = host;
	}

	@Override
	public final void onSuccess(Object msgObj) {
		host.isExpanded = false;
	}

	@Override
	public final void onFailure(Object msgObj) {
		host.isExpanded = false;
		String str = (String) msgObj;
		if (str == null)
			return;
		if (str.equals(ErrorCodes.firstSpecialCode))
			MessageItemHolder.access$4900(host);
		else if (str.equals(ErrorCodes.secondSpecialCode))
			MessageItemHolder.access$5000(host);
	}
}
