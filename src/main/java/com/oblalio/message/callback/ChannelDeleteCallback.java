/*
 * Handles the reply to a channel delete request by searching the trimmed raw text for fixed JSON
 * prefixes with id 1205. A success reply broadcasts the channel id under the action
 * "delete_channel_broadcast" and then reports success with that id. Known error ids, unmatched
 * replies and transport errors each become a ScoredLabel failure that pairs a number with a
 * localized message.
 */
package com.oblalio.message.callback;

import android.content.Context;
import android.content.Intent;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.group.dd.R;
import com.oblalio.library.http.HttpCallback;

final class ChannelDeleteCallback implements HttpCallback {
    private final Context context;
    private final String channelId;
    private final ResultCallback callback;

    ChannelDeleteCallback(Context context, String channelId,
                                 ResultCallback callback) {
        this.context = context;
        this.channelId = channelId;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String str_ok) {
        // The test is a substring match, so key order and spacing must be exactly as written. A
        // reply with the id before the status, or with a space after a colon, falls through to the
        // generic server-error label.
        if (str_ok.trim().contains("{\"status\":0,\"id\":1205,")) {
            String action = "delete_channel_broadcast";
            Intent deleteChannel = new Intent(action);
            deleteChannel.putExtra("channelId", channelId);
            // The broadcast goes out before the caller hears of success, so receivers may act
            // before onSuccess runs.
            context.sendBroadcast(deleteChannel);
            callback.onSuccess(channelId);
        } else if (callback != null) {
            if (str_ok.trim().contains("{\"status\":-1,\"id\":1205.1,")) {
                callback.onFailure(new ScoredLabel(
                        3.0d, context.getResources().getString(
                        R.string.comm_error_server)));
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1205.2,")) {
                // Id 1205.2 is the only case here labelled 5.0 with the channel_maybe_delete text.
                // Id 1205.1 and unmatched replies share the 3.0 server-error label.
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
     * Transport failures keep the 3.0 label but use the time-out text instead of the server-error
     * text.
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
