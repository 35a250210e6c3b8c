/*
 * Loads the locally stored history for UserInfoFragment. The VideoRecordDao query with 0 and 30
 * runs on AsyncTask's background thread. onPostExecute then runs on the main thread, replaces
 * otherItems, redraws and clears loadingList. A null or empty result leaves the list empty.
 */
package com.oblalio.home.fragment;

import android.os.AsyncTask;

import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.settings.db.VideoRecordDao;

import java.util.List;

public final class UserInfoLoadTask extends AsyncTask<List<GameVideoItem>, Void, List<GameVideoItem>> {

	final UserInfoFragment fragment;
	public UserInfoLoadTask(UserInfoFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected List<GameVideoItem> doInBackground(List<GameVideoItem>... params) {
		return VideoRecordDao.query(fragment.activity, 0, 30);
	}
	
	@Override
	protected void onPostExecute(List<GameVideoItem> result) {
		super.onPostExecute(result);
		fragment.otherItems.clear();
		if (result != null && result.size() > 0) {
			fragment.otherItems.addAll(result);
		}
		fragment.notifyListChanged();
		fragment.loadingList = false;
	}
}
