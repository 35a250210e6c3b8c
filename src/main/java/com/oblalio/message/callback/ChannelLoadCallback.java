/*
 * Turns the channel info reply into a Channel for the ResultCallback, or into a failure code. The
 * code tells a deleted channel apart from any other server failure.
 */
package com.oblalio.message.callback;

import android.content.Context;

import com.oblalio.channel.data.parser.ChannelInfoParser;
import com.oblalio.channel.model.Channel;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.comm.util.ResponseParser;
import com.oblalio.library.http.HttpCallback;

/**
 * Handles the channel info reply (id 1107): content.channel_info[] gives the Channel.
 */
final class ChannelLoadCallback implements HttpCallback {
    private final Context context;
    private final ResultCallback callback;

    ChannelLoadCallback(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String str_ok) {
        // Stays null when the status is not 0 or the parser finds no channel, so both cases fall
        // through to the failure checks below.
        Channel channel = null;
        if (ResponseParser.parseStatus(str_ok) == 0) {
            channel = ChannelInfoParser.parseChannelContent(context, str_ok);
        }
        if (channel != null) {
            callback.onSuccess(channel);
        } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1107.2,")) {
            callback.onFailure(ErrorCodes.CHANNEL_DELETED);
        } else {
            callback.onFailure(ErrorCodes.SERVER_ERROR);
        }
    }

    @Override
    public final void onError() {
        // A null failure value, rather than an error code, marks that no reply came at all.
        callback.onFailure(null);
    }
}
