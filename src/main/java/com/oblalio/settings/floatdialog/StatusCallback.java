/*
 * Reports only whether a request succeeded. A top-level status of 0, or no status key, calls
 * onSuccess(null), and any other status calls onFailure(null). A transport error calls
 * onFailure(3).
 */
package com.oblalio.settings.floatdialog;

import org.json.JSONObject;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.library.http.HttpCallback;

final class StatusCallback implements HttpCallback {
    private final ResultCallback callback;
    final UserApiImpl owner;

    StatusCallback(UserApiImpl owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String response) {
        try {
            if (new JSONObject(response).optInt("status", 0) == 0) {
                this.callback.onSuccess(null);
            } else {
                this.callback.onFailure(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError() {
        if (this.callback != null) {
            this.callback.onFailure(3);
        }
    }
}
