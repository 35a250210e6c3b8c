/*
 * Forwards download callbacks to the gift page's handler only when the game id matches the page's
 * current download task; events for other games are dropped. Messages use what 0 for progress and
 * 1 for updates, both carrying the DownloadInfo, and 2 for errors, carrying the boxed error code.
 * Tick events are ignored.
 */
package com.oblalio.message.gift;

import com.oblalio.game.download.listener.GameDownloadListener;
import com.oblalio.game.download.model.DownloadInfo;

/**
 * Relays download events of the gift's game to the page handler.
 */
final class GiftDownloadStatusListener implements GameDownloadListener {
	final GiftDetailActivity activity;

	GiftDownloadStatusListener(GiftDetailActivity activity) {
		this.activity = activity;
	}

	private boolean isBoundGame(String gameId) {
		return activity.downloadTask != null && activity.downloadTask.gameId != null
				&& activity.downloadTask.gameId.equals(gameId);
	}

	@Override
	public final void onProgress(String gameId, DownloadInfo info) {
		if (isBoundGame(gameId)) {
			activity.handler.obtainMessage(0, info).sendToTarget();
		}
	}

	@Override
	public final void onTick(String gameId, long remainTime, int downloadRate) {
	}

	@Override
	public final void onDownloadUpdated(String gameId, DownloadInfo info) {
		if (isBoundGame(gameId)) {
			activity.handler.obtainMessage(1, info).sendToTarget();
		}
	}

	@Override
	public final void onError(String gameId, String channelId, String strCurVersionId, int nErrorCode) {
		if (isBoundGame(gameId)) {
			activity.handler.obtainMessage(2, Integer.valueOf(nErrorCode)).sendToTarget();
		}
	}
}
