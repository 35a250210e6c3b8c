/*
 * Answers a warning dialog's buttons: confirm passes the stored context, icon view, holder and
 * isResume unchanged to DownloadButtonHelper.startDownload, and cancel does nothing, so the
 * download stays unstarted.
 */
package com.oblalio.game.download;

import android.content.Context;
import android.widget.ImageView;

import com.oblalio.game.data.model.GameButtonHolder;
import com.oblalio.view.ReplyActionCallback;

/**
 * Mobile-network warning before a download: confirming downloads anyway.
 */
final class WemeTipsListener implements ReplyActionCallback {

    private final Context context;
    private final ImageView view;
    private final GameButtonHolder holder;
    /**
     * Kept from the caller only to be passed on; nothing here reads it otherwise.
     */
    private final boolean isResume;

    WemeTipsListener(Context context, ImageView view, GameButtonHolder holder, boolean isResume) {
        this.context = context;
        this.view = view;
        this.holder = holder;
        this.isResume = isResume;
    }

    @Override
    public void onConfirm() {
        DownloadButtonHelper.startDownload(context, view, holder, isResume);
    }

    @Override
    public void onCancel() {
    }
}
