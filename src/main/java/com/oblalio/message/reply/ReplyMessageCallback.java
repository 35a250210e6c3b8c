/*
 * Forwards game download events to the activity's handler4 as messages, only for game ids present
 * in gameStatusMap. Progress becomes what 0, an update becomes what 1, and an error becomes what 2
 * followed by what 1. onTick is ignored.
 */
package com.oblalio.message.reply;

import com.oblalio.game.download.listener.GameDownloadListener;
import com.oblalio.game.download.model.DownloadInfo;

final class ReplyMessageCallback implements GameDownloadListener {
    final ReplyActivity activity;

    ReplyMessageCallback(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(String gameId, long speed, int percent) {
    }

    @Override
    public void onProgress(String gameId, DownloadInfo info) {
        if (activity.gameStatusMap.get(gameId) != null) {
            activity.handler4.obtainMessage(0, info).sendToTarget();
        }
    }

    @Override
    public void onDownloadUpdated(String gameId, DownloadInfo info) {
        if (activity.gameStatusMap.get(gameId) != null) {
            activity.handler4.obtainMessage(1, info).sendToTarget();
        }
    }

    @Override
    public void onError(String gameId, String url, String msg, int errorCode) {
        if (activity.gameStatusMap.get(gameId) != null) {
            activity.handler4.obtainMessage(2, Integer.valueOf(errorCode)).sendToTarget();
            // The follow-up what 1 makes ReplyHandler refresh the header and list after the error
            // toast; that case never reads the gameId object.
            activity.handler4.obtainMessage(1, gameId).sendToTarget();
        }
    }
}
