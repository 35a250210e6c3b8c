/*
 * Applies a server history reply to UserInfoFragment. The video list is replaced, ending up empty
 * when the reply is null or empty; then the adapter is refreshed, loadingList cleared and
 * forceReload set, so later loads read local storage. The local store is then cleared and refilled
 * with the same items for UserInfoLoadTask to read. A failure only clears loadingList.
 */
package com.oblalio.home.fragment;

import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.settings.db.VideoRecordDao;

import java.util.List;

final class UserInfoListCallback implements ResultCallback {

	final UserInfoFragment fragment;
	
	UserInfoListCallback(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object result) {
		List<GameVideoItem> list = (List<GameVideoItem>) result;
		fragment.otherItems.clear();
		if (list != null && list.size() > 0) {
			fragment.otherItems.addAll(list);
		}
		fragment.notifyListChanged();
		fragment.loadingList = false;
		fragment.forceReload = true;
		VideoRecordDao.clear(fragment.activity);
		VideoRecordDao.save(fragment.activity, fragment.otherItems);
	}

	@Override
	public void onFailure(Object result) {
		fragment.loadingList = false;
	}
}
