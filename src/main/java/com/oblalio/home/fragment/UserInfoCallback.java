/*
 * Receives the signed-in user's info for UserInfoFragment. Both outcomes clear loadingUserInfo so
 * the next loadUserInfo can run. A success stores the result and rebuilds the self row, and any
 * exception there is printed rather than rethrown.
 */
package com.oblalio.home.fragment;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.callback.ResultCallback;

final class UserInfoCallback implements ResultCallback {

	final UserInfoFragment fragment;
	
	UserInfoCallback(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object result) {
		fragment.loadingUserInfo = false;
		try {
			fragment.selfUserInfo = (UserInfo) result;
			fragment.updateSelfItem();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Object result) {
		fragment.loadingUserInfo = false;
	}
}
