/*
 * Routes the reply of a batch user request. Status 0 caches the users before the caller's
 * onSuccess gets the raw body, any other status passes the raw body to onFailure, and a transport
 * error gives onFailure null. The callback may be null, in which case only the caching happens.
 */
package com.oblalio.message.callback;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ResponseParser;
import com.oblalio.library.http.HttpCallback;

/**
 * Handles the reply to a batch user request (id 131): content.user_info[].one_user are cached by
 * MessageParser.saveUsers.
 */
final class UserListCallback implements HttpCallback {
    private final Context context;
    private final ResultCallback callback;

    UserListCallback(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String str_ok) {
        if (ResponseParser.parseStatus(str_ok) == 0) {
            MessageParser.saveUsers(context, str_ok);
            if (callback != null) {
                callback.onSuccess(str_ok);
            }
        } else if (callback != null) {
            callback.onFailure(str_ok);
        }
    }

    @Override
    public final void onError() {
        if (callback != null) {
            callback.onFailure(null);
        }
    }
}
