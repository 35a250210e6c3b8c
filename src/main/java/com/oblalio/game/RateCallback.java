/*
 * Completes a like or step request. Both outcomes first end the pending rate state. Success copies
 * the server's liked and stepped states and both sums into the video and its views. Failure undoes
 * only the side that was requested.
 */
package com.oblalio.game;

import android.view.View;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.video.model.VideoOperateInfo;

/**
 * Answer of a like or unlike: the server's counts are shown; a failure takes the optimistic count
 * back.
 */
final class RateCallback implements ResultCallback {

	final GameVideoDetailActivity activity;
	private final boolean like;
	private final View view;

	RateCallback(GameVideoDetailActivity activity, boolean like, View view) {
		this.activity = activity;
		this.like = like;
		this.view = view;
	}

	@Override
	public final void onSuccess(Object obj) {
		GameVideoDetailActivity.finishRate(activity);
		VideoOperateInfo info = (VideoOperateInfo) obj;
		// A null answer, or a page with no video, still ends the pending state above but changes
		// nothing else.
		if (info == null || activity.videoItem == null) {
			return;
		}
		// Both sides are taken from the server, so a like that cleared an earlier step shows that
		// step gone as well.
		activity.videoItem.setLikeState(info.getLiked());
		activity.videoItem.setPraiseSum(info.getPraiseSum());
		activity.videoItem.setUnlikeState(info.getStepped());
		activity.videoItem.setStepSum(info.getStepSum());
		GameVideoDetailActivity.updateLikeState(activity, info.getLiked(), info.getPraiseSum());
		activity.updateUnlikeView(info.getStepped(), info.getStepSum());
	}

	@Override
	public final void onFailure(Object obj) {
		GameVideoDetailActivity.finishRate(activity);
		if (activity.videoItem != null) {
			// Undo of the optimistic change: the state is cleared and the count lowered by one, so
			// a sum shown as 11 after a like goes back to 10.
			if (like) {
				activity.videoItem.setLikeState(0);
				activity.videoItem.setPraiseSum(activity.videoItem.getPraiseSum() - 1);
				GameVideoDetailActivity.updateLikeState(activity, 0, activity.videoItem.getPraiseSum());
			} else {
				activity.videoItem.setUnlikeState(0);
				activity.videoItem.setStepSum(activity.videoItem.getStepSum() - 1);
				activity.updateUnlikeView(0, activity.videoItem.getStepSum());
			}
		}
		activity.showToast(activity.getString(R.string.comm_error_server));
	}
}
