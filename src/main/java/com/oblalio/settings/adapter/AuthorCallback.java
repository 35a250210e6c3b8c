package com.oblalio.settings.adapter;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.UserInfo;

/**
 * Shows the author of the row once the server has sent the user.
 */
final class AuthorCallback implements ResultCallback {
	final MessageItemHolder host;

	AuthorCallback(MessageItemHolder host) {
		this.host = host;
	}

	@Override
	public final void onSuccess(Object data) {
		// Any other result, null included, is ignored, as is a failure.
		if (data instanceof UserInfo) {
			MessageItemHolder.showAuthor(host, (UserInfo) data);
		}
	}

	@Override
	public final void onFailure(Object data) {
	}
}
