/*
 * Handles the server's answer for the followed users. On success it redraws the fragment and
 * replaces the stored copy with what is shown; on failure it shows the error only when nothing is
 * listed.
 */
package com.oblalio.settings;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.settings.db.FollowListDao;

import java.util.List;

/**
 * Shows and stores the followed users; a failure keeps the stored list.
 */
final class AttentionListCallback implements ResultCallback {
	final AttentionListFragment fragment;

	AttentionListCallback(AttentionListFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(Object result) {
		// A detached fragment has no activity to draw in or to open the database with, so the
		// result is dropped.
		if (fragment.getActivity() == null) {
			return;
		}
		List<UserInfo> list = (List<UserInfo>) result;
		fragment.showUsers(list);
		FollowListDao.deleteAll(fragment.getActivity());
		// Stores fragment.users, not the raw result, so a null result clears the stored list.
		FollowListDao.insertAll(fragment.getActivity(), fragment.users);
	}

	@Override
	public final void onFailure(Object error) {
		if (fragment.getActivity() != null && fragment.users.isEmpty()) {
			fragment.statusView.showLoadFailed();
		}
	}
}
