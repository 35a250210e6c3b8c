package com.oblalio.notify.center;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ResponseParser;
import com.oblalio.library.http.HttpCallback;

/**
 * Answer of marking one notification read or deleting it: status 0 is success, and both paths
 * hand back the notification id.
 */
final class NotifyActionCallback implements HttpCallback {
    private final String notifyId;
    private final ResultCallback callback;

    NotifyActionCallback(String notifyId, ResultCallback callback) {
        this.notifyId = notifyId;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        // Any status other than 0 is a failure.
        if (ResponseParser.parseStatus(result) == 0) {
            callback.onSuccess(notifyId);
        } else {
            callback.onFailure(notifyId);
        }
    }

    @Override
    public void onError() {
        // A network error reports the same failure as a refusal, so callers cannot tell them
        // apart.
        callback.onFailure(notifyId);
    }
}
