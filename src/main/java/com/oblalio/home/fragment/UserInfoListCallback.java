package com.oblalio.home.fragment;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.settings.db.FollowListDao;

import java.util.List;

final class UserInfoListCallback implements ResultCallback {

	final UserInfoFragment fragment;
	
	UserInfoListCallback(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object result) {
		List<UserInfo> list = (List<UserInfo>) result;
		fragment.otherItems.clear();
		if (list != null && list.size() > 0) {
			fragment.otherItems.addAll(list);
		}
		fragment.notifyListChanged();
		fragment.loadingList = false;
		fragment.forceReload = true;
		FollowListDao.deleteAll(fragment.activity);
		FollowListDao.insertAll(fragment.activity, fragment.otherItems);
	}

	@Override
	public void onFailure(Object result) {
		fragment.loadingList = false;
	}
}
