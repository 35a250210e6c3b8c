/*
 * Sends a third-party user's sign-in fields to the server and turns the JSON answer into a
 * callback result. ServerLoginService builds the request. LoginCallback keeps the application
 * context and the caller's callback. On success it stores the user, and otherwise it picks the
 * message to show. Every caller of getLoginService shares the one service instance.
 */
package com.oblalio.aini.login;

import android.app.Activity;
import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.comm.util.ResponseParser;
import com.oblalio.group.dd.R;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.library.util.PrefUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Gives the login service: the third-party login on the app's server (0/4). The server answers
 * content.{userid, nickname, pic_for_user_avatar, signature} for the signed-in user, who is then
 * kept as the current user (pref login_user_id, user_info_head_url and the user table).
 */
public final class LoginServiceProvider {
    /**
     * ServerLoginService has no fields and each login call makes its own LoginCallback, so callers
     * never share request state through this instance.
     */
    private static final LoginService SERVICE = new ServerLoginService();

    private LoginServiceProvider() {
    }

    public static LoginService getLoginService() {
        return SERVICE;
    }

    static final class ServerLoginService implements LoginService {
        @Override
        public void login(Activity activity, String openId, String unionId, String loginType, String nickname, String gender,
                          String signature, String avatarUrl, ResultCallback callback) {
            // The keys are the server's field names; openId goes out as oauth_id and avatarUrl as
            // pic_for_user_avatar.
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("oauth_id", openId);
            params.put("unionid", unionId);
            params.put("login_type", loginType);
            params.put("nickname", nickname);
            params.put("gender", gender);
            params.put("signature", signature);
            params.put("pic_for_user_avatar", avatarUrl);
            params.put("did", DeviceInfo.getDeviceFingerprint(activity));
            // The callback keeps only the application context, so a late answer does not hold on
            // to the sign-in screen.
            HttpHelper.request(activity, RequestUtils.buildUrl(0, 4), params,
                    new LoginCallback(activity.getApplicationContext(), callback));
        }
    }

    static final class LoginCallback implements HttpCallback {
        private final Context context;
        private final ResultCallback callback;

        LoginCallback(Context context, ResultCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onResponse(String data) {
            try {
                JSONObject json = new JSONObject(data);
                JSONObject content = json.optJSONObject("content");
                // Success needs all three: status 0, a content object and a non-empty userid. For
                // example, status 0 with content {} falls through to the failure branches below.
                if (ResponseParser.parseStatus(data) == 0 && content != null && content.optString("userid").length() > 0) {
                    UserInfo user = new UserInfo();
                    user.setUserId(content.optString("userid"));
                    user.setNickname(content.optString("nickname"));
                    user.setAvatar(content.optString("pic_for_user_avatar"));
                    user.setSignature(content.optString("signature"));
                    // The table row and both preferences are written before callback.onSuccess, so
                    // whatever the callback starts runs after these saves.
                    UserInfoDb.saveUserInfo(context, user);
                    PrefUtil.putString(context, "login_user_id", user.getUserId());
                    PrefUtil.putString(context, "user_info_head_url", content.optString("pic_for_user_avatar"));
                    callback.onSuccess(Integer.valueOf(1));
                    return;
                }
                // Answer id 4.2: the third-party account is already bound to another user.
                if (ResponseParser.parseId(data) == 4.2) {
                    callback.onFailure(context.getString(R.string.oauth_account_banded));
                    return;
                }
                // Any other failure shows the server's description; a missing or empty one gives
                // the generic server error.
                String description = json.optString("description");
                callback.onFailure(description.length() > 0 ? description : context.getString(R.string.comm_error_server));
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure(context.getString(R.string.comm_error_server));
            }
        }

        @Override
        public void onError() {
            // When no answer arrives at all, the time-out message is reported instead of a server
            // error.
            callback.onFailure(context.getString(R.string.comm_error_time_out));
        }
    }
}
