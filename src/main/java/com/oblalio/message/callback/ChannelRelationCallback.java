/*
 * Handles the reply to a channel relation request by matching fixed prefixes with id 1204 in the
 * trimmed reply. On success, and only when a caller callback exists, it broadcasts the channel id
 * under "relation_channel_broadcast" and then hands the raw reply to onSuccess. Failures become
 * ScoredLabel values: 5.0 with channel_maybe_delete for id 1204.2, and 3.0 with the server-error
 * text otherwise. Transport errors also get 3.0, but with the time-out text.
 */
package com.oblalio.message.callback;

import android.content.Context;
import android.content.Intent;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.group.dd.R;
import com.oblalio.library.http.HttpCallback;

final class ChannelRelationCallback implements HttpCallback {
    private final ResultCallback callback;
    private final Context context;
    private final String channelId;

    ChannelRelationCallback(ResultCallback callback,
                                   Context context, String channelId) {
        this.callback = callback;
        this.context = context;
        this.channelId = channelId;
    }

    @Override
    public final void onResponse(String str_ok) {
        if (str_ok.trim().contains("{\"status\":0,\"id\":1204,")) {
            // The broadcast sits inside the callback check, so with a null callback a success
            // reply sends no broadcast at all.
            if (callback != null) {
                String action = "relation_channel_broadcast";
                // Despite the variable name, this intent carries the relation action, not the
                // delete action.
                Intent deleteChannel = new Intent(action);
                deleteChannel.putExtra("channelId", channelId);
                context.sendBroadcast(deleteChannel);
                callback.onSuccess(str_ok);
            }
        } else if (callback != null) {
            // Id 1204.1 yields the same label as an unmatched reply; the branch only names the
            // known code.
            if (str_ok.trim().contains("{\"status\":-1,\"id\":1204.1,")) {
                callback.onFailure(new ScoredLabel(
                        3.0d, context.getResources().getString(
                        R.string.comm_error_server)));
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1204.2,")) {
                callback.onFailure(new ScoredLabel(
                        5.0d, context.getResources().getString(
                        R.string.channel_maybe_delete)));
            } else {
                callback.onFailure(new ScoredLabel(
                        3.0d, context.getResources().getString(
                        R.string.comm_error_server)));
            }
        }
    }

    /**
     * Transport errors are reported only when a callback exists; otherwise the failure passes
     * silently.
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
