/*
 * Adapts a locate request's result to a TaskCallback. On success, the data is cast to a Bundle and
 * handed to the activity's locate handling before onSuccess. On failure, the activity reports the
 * error before onFailure.
 */
package com.oblalio.message.reply;

import android.os.Bundle;

import com.oblalio.comm.callback.ResultCallback;

final class BundleLoadCallback implements ResultCallback {
    final ReplyActivity activity;
    private final TaskCallback callback;

    BundleLoadCallback(ReplyActivity activity, TaskCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        ReplyActivity.handleLocateResult(activity, (Bundle) data);
        callback.onSuccess();
    }

    @Override
    public void onFailure(Object data) {
        activity.onRequestError(data);
        callback.onFailure();
    }
}
