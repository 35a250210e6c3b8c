/*
 * Receives the QQ SDK's authorization result and starts the next step of QQ login. On completion
 * it copies the SDK token into the com_qq_sdk_android preferences, records the openid under
 * oauth_qq_idx, obtains the shared loading dialog and requests the union id from graph.qq.com,
 * handing every login setting to QqUnionIdCallback. Errors go to the fallback callback when one is
 * given, otherwise to an error toast; cancellation does nothing.
 */
package com.oblalio.aini.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.oblalio.comm.util.AppLog;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.HttpUtil;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.view.ToastDialogs;

final class QqLoginListener implements com.tencent.tauth.IUiListener {
    private final Activity activity;
    private final com.tencent.tauth.Tencent tencent;
    private final LoginFallbackCallback fallback;
    private final com.tencent.connect.auth.QQAuth qqToken;
    private final int loginType;
    /**
     * Set to false by the only constructor, so the union-id request and the steps after it run as
     * a full login rather than a bind.
     */
    private final boolean bindOnly;
    private final String sessionTag;
    private final String bindTarget;
    private final String loginSource;

    QqLoginListener(Activity activity, com.tencent.tauth.Tencent tencent, LoginFallbackCallback fallback, com.tencent.connect.auth.QQAuth qqToken, int loginType, String sessionTag, String bindTarget, String loginSource) {
        this.activity = activity;
        this.tencent = tencent;
        this.fallback = fallback;
        this.qqToken = qqToken;
        this.loginType = loginType;
        this.bindOnly = false;
        this.sessionTag = sessionTag;
        this.bindTarget = bindTarget;
        this.loginSource = loginSource;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onComplete(Object obj) {
        AppLog.logInfo("Wind", "tencent qq oauth", "login response received");
        // A null result is treated as a failure and sent to the fallback or the toast below.
        if (obj != null && obj.toString().contains("")) {
            Context context = activity;
            com.tencent.connect.auth.QQToken token = tencent.getQQToken();
            // The token copy is skipped when either is null, but the openid write and the union-id
            // request below still run.
            if (context != null && token != null) {
                SharedPreferences.Editor editor = context.getSharedPreferences("com_qq_sdk_android", 32768).edit();
                editor.putString("open_id", token.getOpenId());
                editor.putString("access_token", token.getAccessToken());
                editor.putLong("expires_in", token.getExpireTimeInSecond());
                editor.commit();
            }
            // Written before any profile request so QqUserInfoCallback can fall back to this
            // openid if the user-info call fails.
            PrefUtil.putString(activity, "oauth_qq_idx", tencent.getOpenId());
            QqOAuthHelper.getLoadingDialog(activity);
            // The access token travels in the query string; the callback receives this listener
            // and every login setting because it must continue the login on its own.
            HttpUtil.get("https://graph.qq.com/oauth2.0/me?access_token=" + tencent.getAccessToken() + "&unionid=1", new QqUnionIdCallback(this, activity, qqToken, fallback, loginType, bindOnly, sessionTag, bindTarget, loginSource));
        } else if (fallback != null) {
            fallback.onFail();
        } else {
            ToastDialogs.showIconToast(activity, 0, activity.getString(R.string.login_oauth_error_hint));
        }
    }

    @Override
    public final void onError(com.tencent.tauth.UiError error) {
        // All three error fields are appended to the oauth log file before the failure is
        // reported.
        AppLog.writeLogFile("tencent oauth error--->" + error.errorCode + "\n" + error.errorMessage + "\n" + error.errorDetail, "oauth");
        if (fallback != null) {
            fallback.onFail();
        } else {
            ToastDialogs.showIconToast(activity, 0, activity.getString(R.string.login_oauth_error_hint));
        }
    }
}
