/*
 * Appends one page of related videos to the activity's list and skips any whose video id is
 * already there. It then advances the page counter, sets the footer state and redraws the list
 * adapter.
 */
package com.oblalio.game;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.game.data.model.GameVideoPage;

/**
 * A page of related videos is added under the ones shown; videos already listed are skipped.
 */
final class VideoListCallback implements ResultCallback {

	final GameVideoDetailActivity activity;

	VideoListCallback(GameVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object obj) {
		GameVideoDetailActivity.finishLoading(activity);
		GameVideoPage page = (GameVideoPage) obj;
		if (page.getList() != null) {
			for (Object o : page.getList()) {
				// contains scans the whole list for each new item, so n new items against m shown
				// cost up to n×m comparisons.
				if (!contains(((GameVideoItem) o).getVideoId())) {
					activity.videoList.add(o);
				}
			}
		}
		activity.hasMore = page.hasMore();
		activity.page++;
		// Footer state 3 is used while more pages remain and after a failure; state 2 is used when
		// the list has ended.
		activity.setFooterState(activity.hasMore ? 3 : 2);
		activity.videoListAdapter.setData(activity.videoList);
		activity.videoListAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onFailure(Object obj) {
		GameVideoDetailActivity.finishLoading(activity);
		// A failure keeps page and hasMore as they were.
		activity.setFooterState(3);
	}

	private boolean contains(String videoId) {
		for (Object o : activity.videoList) {
			if (((GameVideoItem) o).getVideoId().equals(videoId)) {
				return true;
			}
		}
		return false;
	}
}
