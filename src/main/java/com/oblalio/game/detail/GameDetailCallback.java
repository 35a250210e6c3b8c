/*
 * Receives the result of a game detail request for GameDetailActivity. On success it stores the
 * detail and shows it, starting playback when autoPlay is set; on failure it toasts a non-empty
 * message string.
 */
package com.oblalio.game.detail;

import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.game.data.model.GameDetail;
import com.oblalio.view.ToastDialogs;

/**
 * Shows the fresh game detail; a failure is only told when no cached detail is on screen.
 */
final class GameDetailCallback implements ResultCallback {

	final GameDetailActivity activity;
	private final boolean showLoading;
	private final boolean autoPlay;

	GameDetailCallback(GameDetailActivity activity, boolean showLoading, boolean autoPlay) {
		this.activity = activity;
		this.showLoading = showLoading;
		this.autoPlay = autoPlay;
	}

	@Override
	public final void onSuccess(Object obj) {
		// Loading ends first on both paths, even when the activity is already finishing.
		GameDetailActivity.finishLoading(activity);
		if (obj != null && !activity.isFinishing()) {
			activity.gameInfo = (GameDetail) obj;
			GameDetailActivity.showGameDetail(activity, autoPlay);
		}
	}

	@Override
	public final void onFailure(Object obj) {
		GameDetailActivity.finishLoading(activity);
		// Stays silent when cached data is on screen or when the failure carries no text.
		if (!activity.hasCachedData && obj instanceof String && !TextUtils.isEmpty((String) obj)) {
			ToastDialogs.showToast(activity, (String) obj);
		}
	}
}
