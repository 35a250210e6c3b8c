/*
 * Handles the reply whose success id is 1224, releasing the loading dialog first. A success reply
 * is passed raw to the caller, and the channel is recorded in KeywordFilter with arguments 1 and
 * 3. Ids 1224.1 to 1224.3 map to ErrorCodes values. Other replies and transport errors map to
 * null. With a null callback, only the dialog is released.
 */
package com.oblalio.message.callback;

import android.app.Activity;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.settings.floatdialog.KeywordFilter;
import com.oblalio.view.LoadingDialog;

final class TopicFavoriteCallback implements HttpCallback {
    private final LoadingDialog dialog;
    private final ResultCallback callback;
    private final Activity activity;
    private final String channelId;

    TopicFavoriteCallback(LoadingDialog dialog,
                          ResultCallback callback, Activity activity,
                          String channelId) {
        this.dialog = dialog;
        this.callback = callback;
        this.activity = activity;
        this.channelId = channelId;
    }

    @Override
    public final void onResponse(String str_ok) {
        if (dialog != null && dialog.isShowing()) {
            dialog.release();
        }

        if (str_ok.trim().contains("{\"status\":0,\"id\":1224,")) {
            if (callback != null) {
                callback.onSuccess(str_ok);
                // The record is written after onSuccess and only when a callback exists.
                KeywordFilter.updateRecord(activity,
                        channelId, 1, 3);
            }
        } else if (callback != null) {
            if (str_ok.trim().contains("{\"status\":-1,\"id\":1224.1,")) {
                callback.onFailure(ErrorCodes.SERVER_ERROR);
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1224.2,")) {
                callback.onFailure(ErrorCodes.CHANNEL_DELETED);
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1224.3,")) {
                callback.onFailure(ErrorCodes.TOPIC_DELETED);
            } else {
                // An unmatched error reply looks the same to the caller as a transport error.
                callback.onFailure(null);
            }
        }
    }

    @Override
    public final void onError() {
        // The dialog is released on transport errors too, so it does not stay open after a
        // failure.
        if (dialog != null && dialog.isShowing()) {
            dialog.release();
        }
        if (callback != null) {
            callback.onFailure(null);
        }
    }
}
