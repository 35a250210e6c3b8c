package com.oblalio.settings.holder;

import android.content.Context;
import android.view.View;

import com.oblalio.comm.AppConfig;
import com.oblalio.game.download.DownloadManager;
import com.oblalio.game.download2.GameItemHolder;

/**
 * One row of the tool list: a game row with its download and install button.
 */
public final class AssistantToolHolder extends GameItemHolder {

    public AssistantToolHolder(Context context, View itemView) {
        super(context, itemView, DownloadManager.getInstance(context), AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME);
    }

    /** Paints the download button again from the current download and install state. */
    public void refreshButton() {
        // The button state comes from the bound game. Until a game is bound nothing is repainted.
        // With a game bound, startDownload(null) does the repaint.
        if (getGame() != null) {
            startDownload(null);
        }
    }
}
