/*
 * Relays every ResultCallback event unchanged to the wrapped callback. HttpHelper.sendRequest
 * wraps the caller's callback in it before handing it to HttpUtil.send.
 */
package com.oblalio.comm.util;

import com.oblalio.library.callback.ResultCallback;

final class ForwardingCallback implements ResultCallback {

    private final ResultCallback callback;

    ForwardingCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(String result, Object data) {
        callback.onSuccess(result, data);
    }

    @Override
    public final void onFailure(Object data) {
        callback.onFailure(data);
    }

    @Override
    public final void onProgress(Long current, Long total, Object data) {
        callback.onProgress(current, total, data);
    }
}
