/*
 * Handles the union-id response for QQ login. A response is stripped of its wrapper, parsed as
 * JSON and its unionid stored under oauth_qq_unionid, after which QqOAuthHelper.startQqLogin
 * continues the login with the unchanged settings. A cancelled request releases and clears the
 * shared loading dialog and reports failure to the fallback or as a server error toast.
 */
package com.oblalio.aini.oauth;

import android.app.Activity;

import com.oblalio.group.dd.R;
import com.oblalio.library.http.StringCallback;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.view.ToastDialogs;

import org.json.JSONObject;

final class QqUnionIdCallback implements StringCallback {
    final QqLoginListener parent;
    private final Activity activity;
    private final com.tencent.connect.auth.QQAuth qqToken;
    private final LoginFallbackCallback fallback;
    private final int loginType;
    private final boolean bindOnly;
    private final String sessionTag;
    private final String bindTarget;
    private final String loginSource;

    QqUnionIdCallback(QqLoginListener parent, Activity activity, com.tencent.connect.auth.QQAuth qqToken, LoginFallbackCallback fallback, int loginType, boolean bindOnly, String sessionTag, String bindTarget, String loginSource) {
        this.parent = parent;
        this.activity = activity;
        this.qqToken = qqToken;
        this.fallback = fallback;
        this.loginType = loginType;
        this.bindOnly = bindOnly;
        this.sessionTag = sessionTag;
        this.bindTarget = bindTarget;
        this.loginSource = loginSource;
    }

    @Override
    public final void onCancel() {
        // Release then clear, the same order QqUserInfoCallback uses when it stops the flow.
        QqOAuthHelper.getLoadingDialog(activity).release();
        QqOAuthHelper.clearLoadingDialog();
        if (fallback != null) {
            fallback.onFail();
        } else {
            ToastDialogs.showIconToast(activity, 0, activity.getString(R.string.comm_error_server));
        }
    }

    @Override
    public final void onResponse(String response) {
        try {
            // Drops the first eight characters and every parenthesis, then parses the rest as
            // JSON; a missing unionid key still writes optString's default.
            PrefUtil.putString(activity, "oauth_qq_unionid", new JSONObject(response.substring(8, response.length()).replaceAll("\\(", "").replaceAll("\\)", "")).optString("unionid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not parsing succeeded, so login proceeds even without a fresh union id.
        QqOAuthHelper.startQqLogin(activity, qqToken, fallback, loginType, bindOnly, sessionTag, bindTarget, loginSource);
    }
}
