/*
 * Reduces any reply to success or failure. It calls onSuccess(null) when
 * ResponseParser.parseStatus returns 0 and onFailure(null) otherwise; a transport failure also
 * gives onFailure(null). The callback is used unchecked and must be non-null.
 */
package com.oblalio.game.api;

import com.oblalio.comm.util.ResponseParser;
import com.oblalio.library.http.HttpCallback;

final class StatusCallback implements HttpCallback {

    private final com.oblalio.comm.callback.ResultCallback callback;

    StatusCallback(com.oblalio.comm.callback.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String str_ok) {
        if (ResponseParser.parseStatus(str_ok) == 0) {
            callback.onSuccess(null);
        } else {
            callback.onFailure(null);
        }
    }

    @Override
    public void onFailure() {
        callback.onFailure(null);
    }
}
