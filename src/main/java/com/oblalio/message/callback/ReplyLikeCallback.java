/*
 * Handles the reply to a like on a reply by matching the id 1222 prefixes. On success it runs
 * MessageParser.parseQuietly over the reply, passes the raw text to the caller, and records the
 * channel in KeywordFilter with arguments 1 and 1. Failures become ScoredLabel values by id: 3.0
 * for a server error, 5.0 when the channel may be deleted, 6.0 when the topic may be deleted, and
 * -1.0 with a fixed message for id 1222.4, the case of a reply that was already liked.
 */
package com.oblalio.message.callback;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.group.dd.R;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.settings.floatdialog.KeywordFilter;

final class ReplyLikeCallback implements HttpCallback {
    private final ResultCallback callback;
    private final Context context;
    private final String channelId;

    ReplyLikeCallback(ResultCallback callback, Context context,
                             String channelId) {
        this.callback = callback;
        this.context = context;
        this.channelId = channelId;
    }

    @Override
    public final void onResponse(String str_ok) {
        if (str_ok.trim().contains("{\"status\":0,\"id\":1222,")) {
            if (callback != null) {
                // This call sits inside the callback check, so with a null callback the reply is
                // not parsed either.
                MessageParser.parseQuietly(str_ok);
                callback.onSuccess(str_ok);
                KeywordFilter.updateRecord(context,
                        channelId, 1, 1);
            }
        } else if (callback != null) {
            if (str_ok.trim().contains("{\"status\":-1,\"id\":1222.1,")) {
                callback.onFailure(new ScoredLabel(
                        3.0d, context.getResources().getString(
                        R.string.comm_error_server)));
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1222.2,")) {
                callback.onFailure(new ScoredLabel(
                        5.0d, context.getResources().getString(
                        R.string.channel_maybe_delete)));
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1222.3,")) {
                callback.onFailure(new ScoredLabel(
                        6.0d, context.getResources().getString(
                        R.string.topic_maybe_delete)));
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1222.4,")) {
                // This is the only label here with a negative number and a literal message instead
                // of a string resource, so its text does not follow the app's locale.
                callback.onFailure(new ScoredLabel(
                        -1.0d, "你已经赞过该回复"));
            } else {
                callback.onFailure(new ScoredLabel(
                        3.0d, context.getResources().getString(
                        R.string.comm_error_server)));
            }
        }
    }

    /**
     * Transport errors use the 3.0 label with the time-out text and are reported only when a
     * callback exists.
     */
    @Override
    public final void onError() {
        if (callback != null) {
            callback.onFailure(new ScoredLabel(
                    3.0d, context.getResources().getString(
                    R.string.comm_error_time_out)));
        }
    }
}
