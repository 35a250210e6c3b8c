/*
 * Handles the reply to a message read request by matching the id 1116 prefixes in the trimmed
 * reply. On success it passes the raw reply to the caller. When the two ids differ, it also
 * records the target id in KeywordFilter with arguments 1 and 5. Failure ids 1116.1 to 1116.3 map
 * to ErrorCodes values; any other reply, and any transport error, reports null.
 */
package com.oblalio.message.callback;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.settings.floatdialog.KeywordFilter;

final class MessageReadCallback implements HttpCallback {
    private final ResultCallback callback;
    private final String fromId;
    private final String toId;
    private final Context context;

    MessageReadCallback(ResultCallback callback, String fromId,
                               String toId, Context context) {
        this.callback = callback;
        this.fromId = fromId;
        this.toId = toId;
        this.context = context;
    }

    @Override
    public final void onResponse(String str_ok) {
        if (str_ok.trim().contains("{\"status\":0,\"id\":1116,")) {
            if (callback != null) {
                callback.onSuccess(str_ok);
                // The equals call needs a non-null fromId. When both ids are equal, no record is
                // made.
                if (!fromId.equals(toId)) {
                    KeywordFilter.updateRecord(context, toId, 1, 5);
                }
            }
        } else if (callback != null) {
            if (str_ok.trim().contains("{\"status\":-1,\"id\":1116.1,")) {
                callback.onFailure(ErrorCodes.MESSAGE_READ_FAILED);
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1116.2,")) {
                callback.onFailure(ErrorCodes.CHANNEL_DELETED);
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1116.3,")) {
                callback.onFailure(ErrorCodes.TOPIC_DELETED);
            } else {
                callback.onFailure(null);
            }
        }
    }

    @Override
    public final void onError() {
        if (callback != null) {
            callback.onFailure(null);
        }
    }
}
