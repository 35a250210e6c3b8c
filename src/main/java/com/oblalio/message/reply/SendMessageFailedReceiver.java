/*
 * Handles the failed-send broadcast while the activity is resumed. For msg_type -2, it re-enables
 * sending, runs the activity's send-failure handling, and passes the failed message id from the
 * content extra to notifySendFailed.
 */
package com.oblalio.message.reply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalio.comm.util.AppLog;
import com.oblalio.message.model.MessageContent;

final class SendMessageFailedReceiver extends BroadcastReceiver {
    final ReplyActivity activity;

    SendMessageFailedReceiver(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other msg_type is ignored, including the default 0 when the extra is absent.
        if (intent != null && activity.resumed
                && "com.oblalio.group.ddcom.wem.messageBROADCAST_DEFINE_SEND_CHANNID_MESSAGE_TO_SVR_FAILED"
                .equals(intent.getAction())
                && intent.getIntExtra("msg_type", 0) == -2) {
            AppLog.logDebug("dev_tag", "发消息失败");
            activity.inputBar.setSendEnabled(true);
            MessageContent messageContent = (MessageContent) intent.getSerializableExtra("content");
            ReplyActivity.handleSendFailed(activity);
            ReplyActivity.notifySendFailed(activity, messageContent.getMsgId());
        }
    }
}
