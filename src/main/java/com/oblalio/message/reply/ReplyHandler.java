/*
 * Applies game download events sent by ReplyMessageCallback. For what 0, it shows progress on the
 * matching game holder. For what 1, it refreshes the header and the reply list. For what 2, it
 * shows an error toast. Nothing runs when the host passed in is null.
 */
package com.oblalio.message.reply;

import android.os.Message;

import com.oblalio.comm.util.WeakReferenceHandler;
import com.oblalio.game.download.DownloadButtonHelper;
import com.oblalio.game.download.model.DownloadInfo;
import com.oblalio.game.download2.GameItemHolder;

final class ReplyHandler extends WeakReferenceHandler {
    final ReplyActivity activity;

    ReplyHandler(ReplyActivity activity, ReplyActivity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    protected void onMessage(Message msg, Object host) {
        ReplyActivity target = (ReplyActivity) host;
        if (target == null) {
            return;
        }

        DownloadInfo info;
        switch (msg.what) {
            case 0:
                info = (DownloadInfo) msg.obj;
                // gameStatusMap is looked up by download id. Only a GameItemHolder whose game id
                // equals that id gets the progress; other entries are skipped.
                Object holderObj = this.activity.gameStatusMap.get(info.getDownloadId());
                if (holderObj instanceof GameItemHolder) {
                    GameItemHolder holder = (GameItemHolder) holderObj;
                    if (info.getDownloadId().equals(holder.getGame().getGameId())) {
                        holder.showProgress(info.getTotalSize(), info.getCompleteSize());
                    }
                }
                break;
            case 1:
                // Without headerHelper, the adapter is not refreshed either.
                if (this.activity.headerHelper != null) {
                    this.activity.headerHelper.refresh();
                    if (this.activity.replyAdapter != null) {
                        this.activity.replyAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 2:
                // In this case msg.obj must be a boxed Integer error code, or the cast throws.
                int errorCode = (Integer) msg.obj;
                DownloadButtonHelper.showErrorToast(target.getApplicationContext(), errorCode);
                break;
        }
    }
}
