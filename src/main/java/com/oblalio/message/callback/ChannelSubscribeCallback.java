/*
 * Handles the reply to the request whose success id is 1203, releasing the loading dialog before
 * anything else. A success reply is passed raw to the caller, and the channel is then recorded in
 * KeywordFilter with arguments 0 and 3. Ids 1203.1 to 1203.3 map onto ErrorCodes values, and any
 * other reply maps to null. With a null callback nothing is reported or recorded, though the
 * dialog is still released.
 */
package com.oblalio.message.callback;

import android.app.Activity;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.settings.floatdialog.KeywordFilter;
import com.oblalio.view.LoadingDialog;

final class ChannelSubscribeCallback implements HttpCallback {
    private final LoadingDialog dialog;
    private final ResultCallback callback;
    private final Activity activity;
    private final String channelId;

    ChannelSubscribeCallback(LoadingDialog dialog,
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

        if (str_ok.trim().contains("{\"status\":0,\"id\":1203,")) {
            // The KeywordFilter update sits inside the callback check, so a request made without a
            // callback leaves no record.
            if (callback != null) {
                callback.onSuccess(str_ok);
                KeywordFilter.updateRecord(activity,
                        channelId, 0, 3);
            }
        } else if (callback != null) {
            if (str_ok.trim().contains("{\"status\":-1,\"id\":1203.1,")) {
                callback.onFailure(ErrorCodes.SERVER_ERROR);
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1203.2,")) {
                callback.onFailure(ErrorCodes.CHANNEL_DELETED);
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1203.3,")) {
                callback.onFailure(ErrorCodes.TOPIC_DELETED);
            } else {
                // A null failure here looks the same to the caller as a transport error from
                // onError.
                callback.onFailure(null);
            }
        }
    }

    /**
     * The dialog is released on transport errors as well, so a failed request does not leave it
     * showing.
     */
    @Override
    public final void onError() {
        if (dialog != null && dialog.isShowing()) {
            dialog.release();
        }

        if (callback != null) {
            callback.onFailure(null);
        }
    }
}
