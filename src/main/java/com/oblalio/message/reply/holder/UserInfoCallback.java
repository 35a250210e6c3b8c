/*
 * Passes a loaded UserInfo to ReplyItemHolder2.onUserInfoLoaded. Null results and failures are
 * ignored, so the holder keeps its current state.
 */
package com.oblalio.message.reply.holder;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.callback.ResultCallback;

/**
 * 获取用户信息的回调
 */
final class UserInfoCallback implements ResultCallback {

	final ReplyItemHolder2 holder;

	UserInfoCallback(ReplyItemHolder2 itemHolder) {
		this.holder = itemHolder;
	}

	@Override
	public final void onSuccess(Object arg0) {
		UserInfo userInfo = (UserInfo) arg0;
		if (userInfo != null) {
			ReplyItemHolder2.onUserInfoLoaded(holder, userInfo);
		}
	}

	@Override
	public final void onFailure(Object arg0) {
	}

}
