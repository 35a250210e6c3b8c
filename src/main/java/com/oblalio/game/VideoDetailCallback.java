/*
 * Receives a fresh detail response and installs it in the activity. The detail, game info, video,
 * related list and paging are replaced, and the page is bound again. finish runs first on both
 * paths, so the loading state is cleared even when the answer is dropped.
 */
package com.oblalio.game;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.game.data.model.VideoDetailInfo;

/**
 * The fresh video detail replaces what the page shows; loading state is cleared either way.
 */
final class VideoDetailCallback implements ResultCallback {

	final GameVideoDetailActivity activity;
	private final boolean showLoading;
	private final boolean isResume;

	VideoDetailCallback(GameVideoDetailActivity activity, boolean showLoading, boolean isResume) {
		this.activity = activity;
		this.showLoading = showLoading;
		this.isResume = isResume;
	}

	@Override
	public final void onSuccess(Object obj) {
		finish();
		VideoDetailInfo info = (VideoDetailInfo) obj;
		// A missing video or a finishing activity drops the answer after the loading state was
		// cleared.
		if (info == null || info.getVideoItem() == null || activity.isFinishing()) {
			return;
		}
		activity.detailData = info;
		activity.videoInfo = info.getGameInfo();
		activity.videoItem = info.getVideoItem();
		// The shared list is cleared and refilled in place, and page restarts at 1 for the next
		// related-videos load.
		activity.videoList.clear();
		if (info.getRelatedVideos() != null) {
			activity.videoList.addAll(info.getRelatedVideos());
		}
		activity.hasMore = info.isVideoMore();
		activity.page = 1;
		GameVideoDetailActivity.bindDetail(activity, true);
	}

	@Override
	public final void onFailure(Object obj) {
		finish();
	}

	private void finish() {
		GameVideoDetailActivity.finishLoading(activity);
		activity.cancelLoading();
		activity.refreshLayout.setRefreshing(false);
	}
}
