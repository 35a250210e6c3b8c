/*
 * Handles the QQ basic user-info response and turns it into a server login through QqOAuthHelper.
 * A parsed profile is sent with the openid from the QQ token, the nickname, gender and
 * figureurl_qq_2 avatar, and an empty signature. When the request errors or the JSON cannot be
 * parsed, it retries with the openid saved under oauth_qq_idx and the profile fields cached by
 * ServerLoginCallback after an earlier successful login; without a saved openid it reports failure
 * to the fallback or a toast. The shared loading dialog is released and cleared on each path
 * except the cached retry in onError.
 */
package com.oblalio.aini.oauth;

import android.app.Activity;
import android.text.TextUtils;

import com.oblalio.comm.util.AppLog;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.view.ToastDialogs;

import org.json.JSONObject;

final class QqUserInfoCallback implements com.tencent.tauth.IUiListener {
    final QqUserInfoTask parent;
    private final Activity activity;
    private final String sessionTag;
    private final int loginType;
    private final boolean bindOnly;
    private final String bindTarget;
    private final String loginSource;
    private final LoginFallbackCallback fallback;
    private final com.tencent.connect.auth.QQAuth qqToken;

    QqUserInfoCallback(QqUserInfoTask parent, Activity activity, String sessionTag, int loginType, boolean bindOnly, String bindTarget, String loginSource, LoginFallbackCallback fallback, com.tencent.connect.auth.QQAuth qqToken) {
        this.parent = parent;
        this.activity = activity;
        this.sessionTag = sessionTag;
        this.loginType = loginType;
        this.bindOnly = bindOnly;
        this.bindTarget = bindTarget;
        this.loginSource = loginSource;
        this.fallback = fallback;
        this.qqToken = qqToken;
    }

    @Override
    public final void onCancel() {
        // Cancellation only closes the dialog; neither the fallback nor a toast is triggered.
        QqOAuthHelper.getLoadingDialog(activity).release();
        QqOAuthHelper.clearLoadingDialog();
    }

    @Override
    public final void onError(com.tencent.tauth.UiError error) {
        AppLog.logInfo("Wind", "tencent qq oauth error", error.errorMessage);
        AppLog.writeLogFile("tencent oauth error--->" + error.errorCode + "\n" + error.errorMessage + "\n" + error.errorDetail, "oauth");
        // QqLoginListener stores this openid before the profile request, so it is normally present
        // here.
        String idx = PrefUtil.getString(activity, "oauth_qq_idx");
        if (!TextUtils.isEmpty(idx)) {
            // The dialog stays open on this path, and the cached profile fields come from the last
            // successful ServerLoginCallback, so they may belong to that earlier login.
            QqOAuthHelper.loginWithOauthData(activity, idx, PrefUtil.getString(activity, "oauth_qq_nickname"), PrefUtil.getString(activity, "oauth_qq_gender"), PrefUtil.getString(activity, "oauth_qq_signature"), PrefUtil.getString(activity, "oauth_qq_avatar"), sessionTag, loginType, bindOnly, bindTarget, loginSource);
        } else if (fallback != null) {
            QqOAuthHelper.getLoadingDialog(activity).release();
            QqOAuthHelper.clearLoadingDialog();
            fallback.onFail();
        } else {
            QqOAuthHelper.loadingDialog.release();
            QqOAuthHelper.clearLoadingDialog();
            ToastDialogs.showIconToast(activity, 0, activity.getString(R.string.comm_error_server));
        }
    }

    @Override
    public final void onComplete(Object obj) {
        AppLog.logInfo("Wind", "tencent qq get base user info", String.valueOf(obj));
        // Released up front, so every branch below, including the cached retry, runs without the
        // dialog.
        QqOAuthHelper.getLoadingDialog(activity).release();
        QqOAuthHelper.clearLoadingDialog();
        // A null result counts as a failed request.
        if (obj == null || !obj.toString().contains("")) {
            if (fallback != null) {
                fallback.onFail();
            } else {
                ToastDialogs.showIconToast(activity, 0, activity.getString(R.string.comm_error_server));
            }
        } else {
            try {
                JSONObject json = new JSONObject(obj.toString());
                // Nickname defaults to unknown, and gender and avatar to empty, when the keys are
                // absent; the signature is always sent empty on this path.
                QqOAuthHelper.loginWithOauthData(activity, this.qqToken.getQQToken().getOpenId(), json.optString("nickname", "unknown"), json.optString("gender", ""), "", json.optString("figureurl_qq_2", ""), sessionTag, loginType, bindOnly, bindTarget, loginSource);
            } catch (Exception e) {
                AppLog.logInfo("Wind", "tencent qq get base user info error", "parse user info json error");
                e.printStackTrace();
                String idx = PrefUtil.getString(activity, "oauth_qq_idx");
                if (!TextUtils.isEmpty(idx)) {
                    // This helper takes no login source, unlike loginWithOauthData used in
                    // onError.
                    QqOAuthHelper.loginWithCachedOauthData(activity, idx, PrefUtil.getString(activity, "oauth_qq_nickname"), PrefUtil.getString(activity, "oauth_qq_gender"), PrefUtil.getString(activity, "oauth_qq_signature"), PrefUtil.getString(activity, "oauth_qq_avatar"), sessionTag, loginType, bindOnly, bindTarget);
                } else if (fallback != null) {
                    fallback.onFail();
                } else {
                    ToastDialogs.showIconToast(activity, 0, activity.getString(R.string.comm_error_server));
                }
            }
        }
    }
}
