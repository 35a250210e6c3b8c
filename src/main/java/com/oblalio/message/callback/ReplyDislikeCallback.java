/*
 * Handles the reply whose success id is 1223. Success passes the raw reply to the caller and
 * records the channel in KeywordFilter with arguments 1 and 2. Failures are ScoredLabel values
 * that pair a number with a localized string: 3.0 for server errors and unknown replies, 5.0 when
 * the channel may be deleted, and 6.0 when the topic may be deleted. onError sends 3.0 with the
 * time-out text.
 */
package com.oblalio.message.callback;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.group.dd.R;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.settings.floatdialog.KeywordFilter;

final class ReplyDislikeCallback implements HttpCallback {
    private final ResultCallback callback;
    private final Context context;
    private final String channelId;

    ReplyDislikeCallback(ResultCallback callback,
                                Context context, String channelId) {
        this.callback = callback;
        this.context = context;
        this.channelId = channelId;
    }

    @Override
    public final void onResponse(String str_ok) {
        if (str_ok.trim().contains("{\"status\":0,\"id\":1223,")) {
            if (callback != null) {
                callback.onSuccess(str_ok);
                // The record is written after onSuccess returns, so an exception thrown from the
                // caller's handler skips it.
                KeywordFilter.updateRecord(context,
                        channelId, 1, 2);
            }
        } else if (callback != null) {
            // The .1 branch and the final else build identical labels. Keep them in step if either
            // one changes.
            if (str_ok.trim().contains("{\"status\":-1,\"id\":1223.1,")) {
                callback.onFailure(new ScoredLabel(
                        3.0d, context.getResources().getString(
                        R.string.comm_error_server)));
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1223.2,")) {
                callback.onFailure(new ScoredLabel(
                        5.0d, context.getResources().getString(
                        R.string.channel_maybe_delete)));
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1223.3,")) {
                // Id 1223.3 is the only case that uses the 6.0 label with the topic_maybe_delete
                // text.
                callback.onFailure(new ScoredLabel(
                        6.0d, context.getResources().getString(
                        R.string.topic_maybe_delete)));
            } else {
                callback.onFailure(new ScoredLabel(
                        3.0d, context.getResources().getString(
                        R.string.comm_error_server)));
            }
        }
    }

    @Override
    public final void onError() {
        if (callback != null) {
            callback.onFailure(new ScoredLabel(
                    3.0d, context.getResources().getString(
                    R.string.comm_error_time_out)));
        }
    }
}
