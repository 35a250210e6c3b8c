package com.oblalio.settings.adapter;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.usercache.UserInfoDb;

/**
 * Keeps the author of a collected reply, so the next bind shows its "@name".
 */
final class CollectAuthorCallback implements ResultCallback {
	final MessageItemHolder host;

	CollectAuthorCallback(MessageItemHolder host) {
		this.host = host;
	}

	@Override
	public final void onSuccess(Object data) {
		if (data instanceof UserInfo) {
			// Only stored here; nothing is redrawn now, so the name appears on the next bind.
			UserInfoDb.saveUserInfo(host.context, (UserInfo) data);
		}
	}

	@Override
	public final void onFailure(Object data) {
	}
}
