/*
 * Handles the WeChat sns/userinfo response and hands the profile to the app server login. The body
 * is re-decoded, checked for an openid field and parsed, and the openid, unionid, nickname, sex
 * and headimgurl go to LoginService.login with type 1 and a WechatLoginCallback. A bad response is
 * handled like a cancelled request: the dialog is released and an error is reported through the
 * failure callback or a toast.
 */
package com.oblalio.aini.oauth;

import android.app.Activity;
import android.text.TextUtils;

import com.oblalio.aini.login.LoginService;
import com.oblalio.aini.login.LoginServiceProvider;
import com.oblalio.comm.util.AppLog;
import com.oblalio.group.dd.R;
import com.oblalio.library.http.StringCallback;
import com.oblalio.view.LoadingDialog;
import com.oblalio.view.ToastDialogs;

import org.json.JSONObject;

final class WeChatUserInfoCallback implements StringCallback {
    final WeChatUserInfoTask parent;
    private final Activity activity;
    private final String sessionTag;
    private final String bindTarget;
    private final LoadingDialog dialog;
    private final FailureCallback callback;
    private final int loginType;

    WeChatUserInfoCallback(WeChatUserInfoTask weChatUserInfoTask, Activity activity, String sessionTag, String bindTarget, LoadingDialog loadingDialog, FailureCallback failureCallback, int loginType) {
        this.parent = weChatUserInfoTask;
        this.activity = activity;
        this.sessionTag = sessionTag;
        this.bindTarget = bindTarget;
        this.dialog = loadingDialog;
        this.callback = failureCallback;
        this.loginType = loginType;
    }

    @Override
    public final void onCancel() {
        this.dialog.release();
        // With no failure callback the user sees a server error toast; otherwise only the callback
        // is told.
        if (this.callback == null) {
            ToastDialogs.showIconToast(this.activity, 0, this.activity.getString(R.string.comm_error_server));
        } else {
            this.callback.onFailure();
        }
    }

    @Override
    public final void onResponse(String response) {
        try {
            // Reinterprets the text as ISO8859_1 bytes decoded with the platform default charset;
            // if that throws, the original text is kept.
            response = new String(response.getBytes("ISO8859_1"));
        } catch (Exception e) {
            AppLog.logInfo("Wind", "wechat get user info error", "parse charset error");
            e.printStackTrace();
        }
        AppLog.logInfo("Wind", "wechat get user info", response);
        // A body without an openid key counts as a failure and is handled the same as
        // cancellation.
        if (TextUtils.isEmpty(response) || !response.contains("\"openid\":")) {
            onCancel();
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            String openId = json.optString("openid", "");
            String unionId = json.optString("unionid", "");
            String nickname = json.optString("nickname", "unknown");
            String gender = json.optString("sex", "");
            // sex 2 maps to code 1, and anything else, including a missing value, maps to 0; e.g.
            // 1 gives 0.
            String genderCode = gender.equals("2") ? "1" : "0";
            String avatar = json.optString("headimgurl", "");
            LoginService loginService = LoginServiceProvider.getLoginService();
            // The server gets the mapped code but WechatLoginCallback receives the raw sex value;
            // the signature is sent empty.
            loginService.login(activity, openId, unionId, "1", nickname, genderCode, "", avatar, new WechatLoginCallback(this, this.dialog, this.activity, openId, unionId, nickname, gender, avatar, this.loginType));
        } catch (Exception e) {
            AppLog.logInfo("Wind", "get user info error", "parse json error");
            e.printStackTrace();
            onCancel();
        }
    }
}
