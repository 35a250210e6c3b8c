package com.oblalio.game.download.listener;

import com.oblalio.game.download.model.DownloadInfo;

/**
 * Hears a game download's progress, state changes and errors from DownloadManager.
 */
public interface GameDownloadListener {
    /**
     * Called on the main thread at most every 500 ms while bytes arrive, always just before
     * onTick.
     */
    void onProgress(String gameId, DownloadInfo info);

    /**
     * remainTime is in seconds, or -1 when unknown. rate is in bytes per second.
     */
    void onTick(String gameId, long remainTime, int rate);

    void onDownloadUpdated(String gameId, DownloadInfo info);

    /**
     * code is one of the ERROR_ values of DownloadManager. channelId and versionId come from it
     * empty.
     */
    void onError(String gameId, String channelId, String versionId, int code);
}
