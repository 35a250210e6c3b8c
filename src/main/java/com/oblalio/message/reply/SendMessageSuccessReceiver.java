/*
 * Handles the send-success broadcast while the activity is resumed. For a msg_type accepted by
 * MessageTextUtils, it re-enables sending and passes the sent content to the activity. It then
 * handles the task_info exp action and raises the reply count.
 */
package com.oblalio.message.reply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalio.comm.util.AppLog;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.message.model.MessageContent;

final class SendMessageSuccessReceiver extends BroadcastReceiver {
    final ReplyActivity activity;

    SendMessageSuccessReceiver(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && activity.resumed
                && "com.oblalio.group.ddcom.wem.messageBROADCAST_DEFINE_SEND_CHANNID_MESSAGE_TO_SVR_OK"
                .equals(intent.getAction())) {
            // Any exception in these steps is printed and swallowed, so a failure partway skips
            // the steps after it, such as the reply count increase.
            try {
                // A missing msg_type extra reads as 0.
                int msgType = intent.getIntExtra("msg_type", 0);
                if (MessageTextUtils.isValidMsgType(msgType)) {
                    AppLog.logDebug("dev_tag", "发送消息成功");
                    activity.inputBar.setSendEnabled(true);
                    MessageContent messageContent = (MessageContent) intent.getSerializableExtra("content");
                    ReplyActivity.notifySent(activity, messageContent);
                    String taskInfo = intent.getStringExtra("task_info");
                    ReplyActivity.handleExpAction(activity, taskInfo);
                    ReplyActivity.increaseReplyCount(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
