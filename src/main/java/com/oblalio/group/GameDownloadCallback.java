/*
 * Forwards download events for the channel's own game to handler2, so the UI work runs on that
 * handler's looper: progress as message 0, updates as 1, errors as 2 with the boxed error code;
 * events for other games, or those arriving before channelInfo is set, are dropped.
 */
package com.oblalio.group;

import com.oblalio.game.download.listener.GameDownloadListener;
import com.oblalio.game.download.model.DownloadInfo;

final class GameDownloadCallback implements GameDownloadListener {

	final GroupActivity activity;

	GameDownloadCallback(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgress(String gameId, DownloadInfo info) {
		if(activity.channelInfo != null && activity.channelInfo.getGameId().equals(gameId))
		activity.handler2.obtainMessage(0, info).sendToTarget();
	}

	@Override
	public final void onTick(String gameId, long remainTime, int downloadRate) {
	}

	@Override
	public final void onDownloadUpdated(String gameId, DownloadInfo info) {
		if(activity.channelInfo != null && activity.channelInfo.getGameId().equals(gameId))
			activity.handler2.obtainMessage(1, info).sendToTarget();
	}

	@Override
	public final void onError(String gameId, String channelId, String strCurVersionId, int nErrorCode) {
		if(activity.channelInfo != null && activity.channelInfo.getGameId().equals(gameId))
			activity.handler2.obtainMessage(2, Integer.valueOf(nErrorCode)).sendToTarget();
	}

}
