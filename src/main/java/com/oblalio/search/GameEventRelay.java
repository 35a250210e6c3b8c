/*
 * Forwards download events to SearchActivity's uiHandler, but only for packages that have an entry
 * in the activity's gameInfoMap. Progress posts what 0 with the DownloadInfo, and an update posts
 * what 1. An error posts what 2 with the error type, followed by what 1. These are the what codes
 * that SearchHandler switches on.
 */
package com.oblalio.search;

import com.oblalio.game.download.listener.GameDownloadListener;
import com.oblalio.game.download.model.DownloadInfo;

final class GameEventRelay implements GameDownloadListener {
    final SearchActivity activity;

    GameEventRelay(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(String packageName, DownloadInfo dowinfo) {
        // Packages with no gameInfoMap entry are dropped here, so events for games not on this
        // screen send nothing.
        Object gameHolder = activity.gameInfoMap.get(packageName);
        if (gameHolder != null) {
            activity.uiHandler.obtainMessage(0, dowinfo).sendToTarget();
        }
    }

    @Override
    public final void onDownloadUpdated(String packageName, DownloadInfo dowinfo) {
        Object gameHolder = activity.gameInfoMap.get(packageName);
        if (gameHolder != null) {
            activity.uiHandler.obtainMessage(1, dowinfo).sendToTarget();
        }
    }

    @Override
    public final void onError(String packageName, String messageData, String eventAction, int errorType) {
        Object gameHolder = activity.gameInfoMap.get(packageName);
        if (gameHolder != null) {
            activity.uiHandler.obtainMessage(2, errorType).sendToTarget();
            // A second message follows the error code so the list redraws; it carries the package
            // name as payload.
            activity.uiHandler.obtainMessage(1, packageName).sendToTarget();
        }
    }

    /**
     * Per-tick size reports are not forwarded; progress reaches the UI only through onProgress.
     */
    @Override
    public final void onTick(String packageName, long currentSize, int totalSize) {
    }
}
