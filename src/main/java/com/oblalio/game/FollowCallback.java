/*
 * Applies the result of a follow toggle. isFollowed is the state before the request, so success
 * stores its inverse on the uploader and in the info header. Failure only shows a server-error
 * toast.
 */
package com.oblalio.game;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;

/**
 * Answer of following or unfollowing the uploader.
 */
final class FollowCallback implements ResultCallback {

	final GameVideoDetailActivity activity;
	private final boolean isFollowed;
	private final String userId;

	FollowCallback(GameVideoDetailActivity activity, boolean isFollowed, String userId) {
		this.activity = activity;
		this.isFollowed = isFollowed;
		this.userId = userId;
	}

	@Override
	public final void onSuccess(Object obj) {
		// The answer counts only if the page still shows the same uploader; a detail reloaded for
		// another video in the meantime is left alone.
		if (activity.detailData != null && activity.detailData.getUpUser() != null
				&& userId.equals(activity.detailData.getUpUser().getUserId())) {
			activity.detailData.getUpUser().setFollowed(!isFollowed);
			if (activity.videoInfoAdapter != null) {
				activity.videoInfoAdapter.setFollowState(!isFollowed);
			}
		}
	}

	@Override
	public final void onFailure(Object obj) {
		activity.showToast(activity.getString(R.string.comm_error_server));
	}
}
