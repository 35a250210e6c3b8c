/*
 * Handles the reply whose success id is 1225, releasing the loading dialog before anything else.
 * On success it adds the channel to ReceiverRegistry whether or not a callback exists. With a
 * callback, it then reports the raw reply and records the channel in KeywordFilter with arguments
 * 1 and 4. Error ids 1225.1 to 1225.3 map to ErrorCodes values; other replies and transport errors
 * report null.
 */
package com.oblalio.message.callback;

import android.app.Activity;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.settings.floatdialog.ReceiverRegistry;
import com.oblalio.settings.floatdialog.KeywordFilter;
import com.oblalio.view.LoadingDialog;

final class TopicVoteCallback implements HttpCallback {
    private final LoadingDialog dialog;
    private final Activity activity;
    private final String channelId;
    private final ResultCallback callback;

    TopicVoteCallback(LoadingDialog dialog,
                      Activity activity, String channelId,
                      ResultCallback callback) {
        this.dialog = dialog;
        this.activity = activity;
        this.channelId = channelId;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String str_ok) {
        if (dialog != null && dialog.isShowing()) {
            dialog.release();
        }

        if (str_ok.trim().contains("{\"status\":0,\"id\":1225,")) {
            // Registration sits outside the callback check, unlike the KeywordFilter update, so it
            // happens even for a caller that passed no callback.
            ReceiverRegistry.add(activity, channelId);
            if (callback != null) {
                callback.onSuccess(str_ok);
                KeywordFilter.updateRecord(activity,
                        channelId, 1, 4);
            }
        } else if (callback != null) {
            if (str_ok.trim().contains("{\"status\":-1,\"id\":1225.1,")) {
                callback.onFailure(ErrorCodes.SERVER_ERROR);
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1225.2,")) {
                callback.onFailure(ErrorCodes.CHANNEL_DELETED);
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1225.3,")) {
                callback.onFailure(ErrorCodes.TOPIC_DELETED);
            } else {
                // An unmatched error reply looks the same to the caller as a transport error from
                // onError.
                callback.onFailure(null);
            }
        }
    }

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
