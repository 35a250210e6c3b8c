/*
 * Fetches one user's profile. A reply with id 130 is parsed from content.user_info by
 * FloatJsonParser, with a fallback to MessageParser.createUser when parsing yields null. The
 * result is saved to UserInfoDb as a one-element list and passed to the caller. Any other reply,
 * and any transport error, reports the failure value 3.
 */
package com.oblalio.message.callback;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.settings.floatdialog.FloatJsonParser;
import com.oblalio.library.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

final class UserInfoCallback implements HttpCallback {
    private final Context context;
    private final ResultCallback callback;

    UserInfoCallback(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String str_ok) {
        if (str_ok.trim().contains("{\"status\":0,\"id\":130,")) {
            try {
                JSONObject json = new JSONObject(str_ok);
                json = json.optJSONObject("content");
                JSONObject user_obj = json.optJSONObject("user_info");
                UserInfo userInfo = FloatJsonParser.parseUser(user_obj);
                // The fallback means the save and the callback always receive a non-null user.
                if (userInfo == null) {
                    userInfo = MessageParser.createUser();
                }
                // The save happens before the callback, even when there is no callback, so the
                // cache is filled either way.
                UserInfoDb.saveUserInfoList(context, Collections.singletonList(userInfo));

                if (callback != null) {
                    callback.onSuccess(userInfo);
                }
            } catch (JSONException e1) {
                // A JSON error ends the method with no callback, so the caller is not told.
                e1.printStackTrace();
            }
        } else if (callback != null) {
            callback.onFailure(3);
        }
    }

    @Override
    public final void onError() {
        if (callback != null) {
            callback.onFailure(3);
        }
    }
}
