/*
 * Adapts an HTTP callback to a ResultCallback. The raw response string goes to onSuccess
 * unchanged, and any transport error becomes onFailure with the code 1.
 */
package com.oblalio.settings.floatdialog;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.library.http.HttpCallback;

final class ForwardCallback implements HttpCallback {
    private final ResultCallback callback;
    final UserApiImpl owner;

    ForwardCallback(UserApiImpl owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String response) {
        this.callback.onSuccess(response);
    }

    @Override
    public final void onError() {
        this.callback.onFailure(Integer.valueOf(1));
    }
}
