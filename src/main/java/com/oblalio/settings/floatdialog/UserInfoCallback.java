/*
 * Handles the response for one user page identified by key. On status 0 the raw body is stored in
 * preferences and parsed into an UpUserPageData for onSuccess. Another status or any parse
 * exception gives failure code 2, and a transport error gives code 1.
 */
package com.oblalio.settings.floatdialog;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.userinfo.UpUserActivity;
import com.oblalio.settings.userinfo.model.UpUserPageData;

import org.json.JSONObject;

final class UserInfoCallback implements HttpCallback {

    final UserApiImpl owner;
    private final Context context;
    private final String key;
    private final ResultCallback callback;

    UserInfoCallback(UserApiImpl requester, Context context, String key, ResultCallback callback) {
        owner = requester;
        this.context = context;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String str) {
        try {
            // Unlike the special-data callbacks, success here means status 0, and a response with
            // no status field also counts as 0.
            if (new JSONObject(str).optInt("status", 0) == 0) {
                // The preference key joins the activity's key-name prefix with key, so each user's
                // page is cached separately and is stored before parsing.
                PrefUtil.putString(context, UpUserActivity.UP_INFO_DATA_KEY_NAME + key, str);
                UpUserPageData upUserPageData = FloatJsonParser.parseUserInfo(str);
                callback.onSuccess(upUserPageData);
                return;
            }
            callback.onFailure(2);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(2);
        }
    }

    @Override
    public final void onError() {
        callback.onFailure(1);
    }
}
