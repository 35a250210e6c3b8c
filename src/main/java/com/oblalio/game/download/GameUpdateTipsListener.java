/*
 * Answers a dialog's buttons: confirm starts the download of the holder's game with no icon view
 * and isResume false, and cancel does nothing.
 */
package com.oblalio.game.download;

import android.content.Context;

import com.oblalio.game.data.model.GameButtonHolder;
import com.oblalio.view.ReplyActionCallback;

/**
 * Update prompt: confirming downloads the new version.
 */
final class GameUpdateTipsListener implements ReplyActionCallback {

    private final Context context;
    private final GameButtonHolder holder;

    GameUpdateTipsListener(Context context, GameButtonHolder holder) {
        this.context = context;
        this.holder = holder;
    }

    @Override
    public void onConfirm() {
        DownloadButtonHelper.startDownload(context, null, holder, false);
    }

    @Override
    public void onCancel() {
    }
}
