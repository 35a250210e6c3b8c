/*
 * Handles a user-info response. On status 0 it builds a UserInfo from the whole response, stores
 * content's game_sum in preferences under install_game_number, saves the UserInfo to the local
 * user database and hands it to onSuccess. A non-zero status, a null parse result or any exception
 * sends the server-error string to onFailure. A transport error sends code 3, but only when a
 * callback was given.
 */
package com.oblalio.settings.floatdialog;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.group.dd.R;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.library.util.PrefUtil;

import org.json.JSONObject;

final class InstallGameCallback implements HttpCallback {

    final UserApiImpl owner;
    private final Context context;
    private final ResultCallback callback;

    InstallGameCallback(UserApiImpl requester, Context context, ResultCallback callback) {
        owner = requester;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt("status", 0) == 0) {
                UserInfo p = UserInfo.parse(context, str);
                // A missing content object throws before anything is stored; the catch then reports
                // a server error to the callback.
                String optString = jSONObject.optJSONObject("content").optString("game_sum");
                // An absent or empty game_sum is stored as "0", so readers of install_game_number
                // always find a number string after a status-0 response.
                if (TextUtils.isEmpty(optString)) {
                    optString = "0";
                }
                // The count is written before the null check on the parsed user, so it stays
                // stored even when this call then reports a failure.
                PrefUtil.putString(context, "install_game_number", new StringBuilder(String.valueOf(optString)).toString());
                if (p == null) {
                    callback.onFailure(context.getString(R.string.comm_error_server));
                    return;
                } else {
                    UserInfoDb.saveUserInfo(context, p);
                }
                callback.onSuccess(p);
                return;
            }
            callback.onFailure(context.getString(R.string.comm_error_server));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(context.getString(R.string.comm_error_server));
        }
    }

    @Override
    public final void onError() {
        if (callback != null) {
            callback.onFailure(3);
        }
    }
}
