/*
 * Loads the detail of a single reply. A success reply with id 1232 is parsed by MessageParser into
 * a Bundle, using the current user id and the message id, and the Bundle is handed to the caller.
 * When the Bundle holds an "atMsg" entry, that MessageRecord is saved through ChannelMessageDao
 * with the flag 1. Failure ids map to ErrorCodes values, including REPLY_DELETED for 1232.2.
 */
package com.oblalio.message.callback;

import android.content.Context;
import android.os.Bundle;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.message.model.MessageRecord;

final class SingleReplyCallback implements HttpCallback {
    private final Context context;
    private final String messageId;
    private final ResultCallback callback;

    SingleReplyCallback(Context context, String messageId,
                               ResultCallback callback) {
        this.context = context;
        this.messageId = messageId;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String str_ok) {

        AppLog.logInfo("Wind", "get single reply", str_ok);

        if (str_ok.trim().contains("{\"status\":0,\"id\":1232,")) {
            Bundle peace = MessageParser.parseMessageDetail(context, str_ok,
                    UserInfo.getUserId(context), messageId);

            if (callback != null) {
                // A null Bundle still reaches the caller as a success value.
                callback.onSuccess(peace);
            }

            // The null check on the Bundle skips the save without affecting the caller, who has
            // already been told.
            if (peace != null && peace.getSerializable("atMsg") != null) {
                ChannelMessageDao.getInstance()
                        .saveMessage(
                                context,
                                (MessageRecord) peace.getSerializable("atMsg"),
                                1);
            }
        } else if (callback != null) {
            // The checks run in the order .1, .4, .3, .2. Each pattern is distinct, so the order
            // does not change the outcome. Here .4 means the channel is deleted and .2 means the
            // reply is deleted. An error reply that matches none of them produces no callback at
            // all.
            if (str_ok.trim().contains("{\"status\":-1,\"id\":1232.1,")) {
                callback.onFailure(ErrorCodes.SERVER_ERROR);
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1232.4,")) {
                callback.onFailure(ErrorCodes.CHANNEL_DELETED);
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1232.3,")) {
                callback.onFailure(ErrorCodes.TOPIC_DELETED);
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1232.2,")) {
                callback.onFailure(ErrorCodes.REPLY_DELETED);
            }

        }

    }

    @Override
    public final void onError() {
        // Transport errors report a null failure.
        if (callback != null) {
            callback.onFailure(null);
        }
    }
}
