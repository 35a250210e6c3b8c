package com.oblalio.settings.adapter;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.UserInfo;

/**
 * Shows the author of the quoted main topic once the server has sent the user.
 */
final class MainAuthorCallback implements ResultCallback {
	final MessageItemHolder host;

	MainAuthorCallback(MessageItemHolder host) {
		this.host = host;
	}

	@Override
	public final void onSuccess(Object data) {
		// Any other result type is ignored, and so is a failure; the author shown stays as it was.
		if (data instanceof UserInfo) {
			host.bindMainAuthor((UserInfo) data);
		}
	}

	@Override
	public final void onFailure(Object data) {
	}
}
