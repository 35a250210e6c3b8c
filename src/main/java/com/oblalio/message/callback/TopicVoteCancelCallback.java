/*
 * Handles the reply whose success id is 1206 and follows the same steps as the 1225 handler. It
 * releases the dialog first, adds the channel to ReceiverRegistry on success regardless of the
 * callback, then reports the raw reply and updates KeywordFilter with arguments 0 and 4. Error ids
 * 1206.1 to 1206.3 map to ErrorCodes values, and everything else maps to null.
 */
package com.oblalio.message.callback;

import android.app.Activity;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.settings.floatdialog.ReceiverRegistry;
import com.oblalio.settings.floatdialog.KeywordFilter;
import com.oblalio.view.LoadingDialog;

final class TopicVoteCancelCallback implements HttpCallback {
    private final LoadingDialog dialog;
    private final Activity activity;
    private final String channelId;
    private final ResultCallback callback;

    TopicVoteCancelCallback(LoadingDialog dialog,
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

        if (str_ok.trim().contains("{\"status\":0,\"id\":1206,")) {
            // Registration runs before the callback check, so it happens even when no callback was
            // passed.
            ReceiverRegistry.add(activity, channelId);
            if (callback != null) {
                callback.onSuccess(str_ok);
                // The first argument is 0 here, where the 1225 handler passes 1; the second
                // argument, 4, is the same in both.
                KeywordFilter.updateRecord(activity,
                        channelId, 0, 4);
            }
        } else if (callback != null) {
            if (str_ok.trim().contains("{\"status\":-1,\"id\":1206.1,")) {
                callback.onFailure(ErrorCodes.SERVER_ERROR);
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1206.2,")) {
                callback.onFailure(ErrorCodes.CHANNEL_DELETED);
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1206.3,")) {
                callback.onFailure(ErrorCodes.TOPIC_DELETED);
            } else {
                callback.onFailure(null);
            }
        }
    }

    @Override
    public final void onError() {
        // The dialog is released on transport errors as well as on replies.
        if (dialog != null && dialog.isShowing()) {
            dialog.release();
        }
        if (callback != null) {
            callback.onFailure(null);
        }
    }
}
