/*
 * Handles the reply to leaving a channel. It first closes the loading dialog if it is showing,
 * then reads the numeric status through ResponseParser. Status 0 removes the channel id from
 * ReceiverRegistry and passes the raw reply to the caller. Any other status is mapped by its
 * decimal id to one of the ErrorCodes quit failures. This handler parses status and id as values
 * instead of searching for a fixed text prefix.
 */
package com.oblalio.message.callback;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.comm.util.ResponseParser;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.settings.floatdialog.ReceiverRegistry;
import com.oblalio.view.LoadingDialog;

final class ChannelQuitCallback implements HttpCallback {
    private final LoadingDialog dialog;
    private final Context context;
    private final String channelId;
    private final ResultCallback callback;

    ChannelQuitCallback(LoadingDialog dialog, Context context,
                               String channelId, ResultCallback callback) {
        this.dialog = dialog;
        this.context = context;
        this.channelId = channelId;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String str_ok) {
        // The dialog is released before any callback runs, so the caller's handlers always find it
        // closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.release();
        }
        int status = ResponseParser.parseStatus(str_ok);
        if (status == 0) {
            // Removal comes before onSuccess, so the registry no longer holds the channel when the
            // caller reacts.
            ReceiverRegistry.remove(context, channelId);
            callback.onSuccess(str_ok);
        } else {
            // Exact double comparison relies on parseId returning the literal value. Ids other
            // than 2800.1 to 2800.3 report the generic quit failure.
            double id = ResponseParser.parseId(str_ok);
            if (id == 2800.1) {
                callback.onFailure(ErrorCodes.QUIT_CHANNEL_FAILED);
            } else if (id == 2800.2) {
                callback.onFailure(ErrorCodes.QUIT_CHANNEL_DENIED);
            } else if (id == 2800.3) {
                callback.onFailure(ErrorCodes.QUIT_CHANNEL_INVALID);
            } else {
                callback.onFailure(ErrorCodes.QUIT_CHANNEL_FAILED);
            }

        }
    }

    @Override
    public final void onError() {
        if (dialog != null && dialog.isShowing()) {
            dialog.release();
        }

        // A transport error reports a null failure value, which the caller can tell apart from the
        // ErrorCodes sent for server replies.
        callback.onFailure(null);
    }
}
