/*
 * Adapts the reply of the followed-users request to a ResultCallback. A status of 1 passes on the
 * parsed user list; anything else is reported as a failure code.
 */
package com.oblalio.settings.floatdialog;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.library.http.HttpCallback;

/**
 * Parses content.user_info of the followed-users reply into UserInfo items.
 */
final class UserListCallback implements HttpCallback {

    final UserApiImpl owner;
    private final Context context;
    private final ResultCallback callback;

    UserListCallback(UserApiImpl requester, Context context, ResultCallback callback) {
        owner = requester;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String str) {
        // Status 1 means success, and the same body is parsed a second time for the user list.
        if (FloatJsonParser.parseStatus(str) == 1) {
            callback.onSuccess(FloatJsonParser.parseUserList(context, str));
            return;
        }
        // Code 2 means a reply arrived but its status was not 1. Code 1, from onError, means the
        // request gave no reply.
        callback.onFailure(2);
    }

    @Override
    public final void onError() {
        callback.onFailure(1);
    }
}
