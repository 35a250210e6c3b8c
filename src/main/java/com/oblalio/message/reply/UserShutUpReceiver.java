/*
 * Handles the shut-up broadcast while the activity is resumed. For msg_type -2, it re-enables
 * sending. If the errorCode also equals ErrorCodes.USER_SHUT_UP, it saves the prohibited status,
 * shows the shut-up toast and reports the message id to notifySendFailed.
 */
package com.oblalio.message.reply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.model.MessageContent;
import com.oblalio.view.ToastDialogs;

final class UserShutUpReceiver extends BroadcastReceiver {
    final ReplyActivity activity;

    UserShutUpReceiver(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Logging happens before any check, so every broadcast this receiver gets is logged,
        // including the ignored ones.
        AppLog.logDebug("dev_tag", "用户被禁言");
        if (intent != null && activity.resumed
                && "com.oblalio.group.ddcom.wem.messageBROADCAST_DEFINE_SEND_CHANNID_MESSAGE_TO_SVR_SHUT_UP_ACTION"
                .equals(intent.getAction())) {
            int msgType = intent.getIntExtra("msg_type", 0);
            String errorCode = intent.getStringExtra("errorCode");
            // The content extra is read before the type check, but its id is used only on the
            // shut-up path.
            MessageContent messageContent = (MessageContent) intent.getSerializableExtra("content");
            if (msgType == -2) {
                activity.inputBar.setSendEnabled(true);
                if (errorCode != null && ErrorCodes.USER_SHUT_UP.equals(errorCode)) {
                    // Stores "1" under user_prohibit_status in preferences.
                    PrefUtil.putString(activity.activity, "user_prohibit_status", "1");
                    ToastDialogs.showToast(activity.activity.getApplicationContext(),
                            activity.activity.getResources().getString(R.string.shut_up_str));
                    ReplyActivity.notifySendFailed(activity, messageContent.getMsgId());
                }
            }
        }
    }
}
