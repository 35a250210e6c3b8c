/*
 * Receives a user lookup result and binds it into the header, skipping a null result; failures are
 * ignored.
 */
package com.oblalio.message.reply.view;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.UserInfo;

final class ReplyInfoCallback implements ResultCallback {

	final ReplyHeadViewImpl owner;
	
	
	ReplyInfoCallback(ReplyHeadViewImpl owner) {
	   this.owner = owner;
	}
	
	
	@Override
	public void onSuccess(Object data) {
		// A result that is not a UserInfo throws ClassCastException, which is caught and only
		// logged.
		try {
			UserInfo userInfo = (UserInfo) data;

			if (userInfo != null)
				owner.bindUserInfo(userInfo);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Object data) {}
}
