/*
 * Receives the result of the user lookup that MessageCardHolder.bind starts when the user is in
 * neither cache. When the result is a UserInfo, it wraps it in a ChatUser and fills the holder's
 * author header. Failures are ignored.
 */
package com.oblalio.group.feed;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.ChatUser;
import com.oblalio.comm.model.UserInfo;

final class UserLoadCallback implements ResultCallback {

	final MessageCardHolder host;

	UserLoadCallback(MessageCardHolder host) {
		this.host = host;
	}

	@Override
	public final void onSuccess(Object result) {
		if (result != null && result instanceof UserInfo) {
			UserInfo info = (UserInfo) result;
			this.host.bindUserInfo(new ChatUser(info));
		}
	}

	@Override
	public final void onFailure(Object result) {
	}
}
