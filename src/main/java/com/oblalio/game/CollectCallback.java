/*
 * Handles the server's answer to a collect or uncollect request. Both outcomes end the pending
 * collect state. A failure also reverts the video's collect state and icon and shows a
 * server-error toast.
 */
package com.oblalio.game;

import android.view.View;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;

/**
 * Answer of a collect (action 1) or uncollect (action 2); a failure puts the icon back.
 */
final class CollectCallback implements ResultCallback {

	final GameVideoDetailActivity activity;
	private final int action;
	private final View view;

	CollectCallback(GameVideoDetailActivity activity, int action, View view) {
		this.activity = activity;
		this.action = action;
		this.view = view;
	}

	@Override
	public final void onSuccess(Object obj) {
		GameVideoDetailActivity.finishCollect(activity);
	}

	@Override
	public final void onFailure(Object obj) {
		GameVideoDetailActivity.finishCollect(activity);
		if (activity.videoItem != null) {
			// Revert: a failed collect (action 1) goes back to 0, and a failed uncollect goes back
			// to 1.
			activity.videoItem.setCollectState(action == 1 ? 0 : 1);
			activity.updateCollectionIcon(activity.videoItem.getCollectState());
		}
		activity.showToast(activity.getString(R.string.comm_error_server));
	}
}
