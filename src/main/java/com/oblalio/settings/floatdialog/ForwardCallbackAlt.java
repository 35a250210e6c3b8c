/*
 * Forwards HTTP results to a ResultCallback the same way ForwardCallback does: the unparsed
 * response string goes to onSuccess, and a transport error becomes onFailure(1).
 */
package com.oblalio.settings.floatdialog;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.library.http.HttpCallback;

final class ForwardCallbackAlt implements HttpCallback {
    private final ResultCallback callback;
    final UserApiImpl owner;

    ForwardCallbackAlt(UserApiImpl owner, ResultCallback callback) {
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
