/*
 * Handles the server's answer to posting one stored message. Whichever way the request ends, the
 * message's uuid is first removed from MessagePostServices' pending ids. Then the row's sendStatus
 * is written through ChannelMessageDao and the outcome is broadcast with MessageNotifier. The
 * answer is classified by plain substring tests on the trimmed body. The failure paths share
 * onFailed, so the row update and the broadcast are the same for every failed case.
 */
package com.oblalio.message.callback;

import android.content.Context;

import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.message.model.MessageContent;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.message.services.MessagePostServices;

import org.json.JSONObject;

/**
 * Reply to posting a stored message (id 1220). The row's sendStatus becomes 0 (sent) or -1
 * (failed), and the result is broadcast: OK with content.base_info.task_info, FAILED, or SHUT_UP
 * when the server says the user may not post (1220.2).
 */
final class PostRecordCallback implements HttpCallback {
    private final Context context;
    private final MessageRecord record;

    PostRecordCallback(Context context, MessageRecord record) {
        this.context = context;
        this.record = record;
    }

    /**
     * Each broadcast gets a fresh content object that carries only the record's uuid and content
     * type.
     */
    private MessageContent buildContent() {
        MessageContent content = new MessageContent();
        content.setMessageUuid(record.getUuid());
        content.setContentType(record.getContentType());
        return content;
    }

    @Override
    public final void onResponse(String str_ok) {
        MessagePostServices.removePendingId(record.getUuid());
        String response = str_ok.trim();
        // The match needs this exact text with no spaces: a body starting
        // {"status":0,"id":1220,"content":... counts as sent, while {"status": 0, ...} falls to
        // the failure branch.
        if (response.contains("{\"status\":0,\"id\":1220,")) {
            // A parse error only leaves taskInfo null; the message is still marked sent and the OK
            // broadcast still goes out.
            String taskInfo = null;
            try {
                JSONObject content = new JSONObject(response).optJSONObject("content");
                JSONObject baseInfo = content != null ? content.optJSONObject("base_info") : null;
                if (baseInfo != null) {
                    taskInfo = baseInfo.optString("task_info");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ChannelMessageDao.getInstance().updateField(context, "sendStatus", "0", "uuid", record.getUuid());
            MessageNotifier.notifyResult(context, MessageNotifier.ACTION_SEND_OK, buildContent(), record.getType(), null, taskInfo);
        } else if (response.contains("{\"status\":-1,\"id\":1220.2,")) {
            ChannelMessageDao.getInstance().updateField(context, "sendStatus", "-1", "uuid", record.getUuid());
            MessageNotifier.notifyResult(context, MessageNotifier.ACTION_SHUT_UP, buildContent(), record.getType(), ErrorCodes.USER_SHUT_UP, null);
        } else {
            // A body matching id 1220.3 is reported as BANNED, and any other unrecognized body as
            // SERVER_ERROR.
            onFailed(response.contains("{\"status\":-1,\"id\":1220.3,") ? ErrorCodes.BANNED : ErrorCodes.SERVER_ERROR);
        }
    }

    private void onFailed(String errorCode) {
        ChannelMessageDao.getInstance().updateField(context, "sendStatus", "-1", "uuid", record.getUuid());
        MessageNotifier.notifyResult(context, MessageNotifier.ACTION_SEND_FAILED, buildContent(), record.getType(), errorCode, null);
    }

    @Override
    public final void onError() {
        MessagePostServices.removePendingId(record.getUuid());
        onFailed(ErrorCodes.REQUEST_FAILED);
    }
}
