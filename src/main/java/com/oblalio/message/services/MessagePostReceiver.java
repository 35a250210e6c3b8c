/*
 * Routes the broadcasts MessagePostServices registers for. A send action passes a message uuid and
 * an at-user id to dispatchMessage, a connectivity change resyncs the clock when connected or
 * pauses downloads when not, and a login-success action moves the current user's rows from
 * sendStatus 1 to -1.
 */
package com.oblalio.message.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.ClockUtils;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.game.download.DownloadManager;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.model.MessageContent;
import com.oblalio.message.channeldb.ChannelMessageDao;

final class MessagePostReceiver extends BroadcastReceiver {
    final MessagePostServices service;

    MessagePostReceiver (MessagePostServices service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("com.oblalio.group.ddcom.wem.messageBROADCAST_DEFINE_SEND_CHANNID_MESSAGE_TO_SVR".equals(action)) {
                MessageContent content = (MessageContent) intent.getSerializableExtra("content");
                // Only msg types 1792, 1793 and 1797 are dispatched; any other type is dropped.
                switch (content.getMsgType()) {
                    case 1792:
                        MessagePostServices.dispatchMessage(this.service, content.getMessageUuid(), "");
                        return;
                    case 1793:
                        // A null or empty at-user id becomes "", which dispatchMessage treats as
                        // no mention.
                        String str = "";
                        if (!TextUtils.isEmpty(content.getAtUserId())) {
                            str = content.getAtUserId();
                        }
                        MessagePostServices.dispatchMessage(this.service, content.getMessageUuid(), str);
                        return;
                    case 1797:
                        // Only this branch stores the id on the service, where sendPics reads it
                        // for picture messages.
                        this.service.atUserId = content.getAtUserId();
                        MessagePostServices.dispatchMessage(this.service, content.getMessageUuid(), content.getAtUserId());
                        return;
                    default:
                        return;
                }
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                // When connected, the clock sync runs and the method returns, so downloads are
                // paused only on disconnect.
                if (CommonUtils.isNetworkConnected(context)) {
                    AppLog2.info("network is connected");
                    ClockUtils.getInstance(context).syncIfNotEffective();
                    return;
                }
                AppLog2.info("network is disConnected");
                if (DownloadManager.isDownloading()) {
                    DownloadManager.getInstance(context).pauseAll();
                }
            } else if ("com.oblalio.group.dd.weme_receiver_action_login_success".equals(action)) {
                // The user id comes from the service's context rather than the broadcast's, and
                // markSendingAsFailed then applies its own update.
                new ChannelMessageDao().updateField(context, "sendStatus", "-1", "sendStatus = 1 and currentUserId", UserInfo.getUserId(this.service.context));
                ChannelMessageDao.markSendingAsFailed(context);
            }
        }
    }
}
