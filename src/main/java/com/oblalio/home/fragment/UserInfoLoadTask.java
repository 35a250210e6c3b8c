package com.oblalio.home.fragment;

import android.os.AsyncTask;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.settings.db.FollowListDao;

import java.util.List;

public final class UserInfoLoadTask extends AsyncTask<List<UserInfo>, Void, List<UserInfo>> {

	final UserInfoFragment fragment;
	public UserInfoLoadTask(UserInfoFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected List<UserInfo> doInBackground(List<UserInfo>... params) {
		return FollowListDao.query(fragment.activity, 0, 30);
	}
	
	@Override
	protected void onPostExecute(List<UserInfo> result) {
		super.onPostExecute(result);
		fragment.otherItems.clear();
		if (result != null && result.size() > 0) {
			fragment.otherItems.addAll(result);
		}
		fragment.notifyListChanged();
		fragment.loadingList = false;
	}
}
