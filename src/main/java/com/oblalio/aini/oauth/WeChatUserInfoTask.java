/*
 * Runnable that requests the WeChat user profile from the sns/userinfo endpoint with the token's
 * access token and openid. The response goes to a WeChatUserInfoCallback carrying the dialog, the
 * failure callback and the login settings, with this task as parent. WeChatAuth.loginWithCallback
 * runs it on the UI thread when the stored token is valid, and otherwise passes it to the refresh
 * callback.
 */
package com.oblalio.aini.oauth;

import android.app.Activity;

import com.oblalio.library.util.HttpUtil;
import com.oblalio.view.LoadingDialog;

final class WeChatUserInfoTask implements Runnable {
    private final WechatToken token;
    private final Activity activity;
    private final String sessionTag;
    private final String bindTarget;
    private final LoadingDialog dialog;
    private final FailureCallback callback;
    private final int loginType;

    WeChatUserInfoTask(WechatToken wechatToken, Activity activity, String sessionTag, String bindTarget, LoadingDialog loadingDialog, FailureCallback callback, int loginType) {
        this.token = wechatToken;
        this.activity = activity;
        this.sessionTag = sessionTag;
        this.bindTarget = bindTarget;
        this.dialog = loadingDialog;
        this.callback = callback;
        this.loginType = loginType;
    }

    @Override
    public final void run() {
        HttpUtil.get("https://api.weixin.qq.com/sns/userinfo?access_token=" + token.getAccessToken() + "&openid=" + token.getOpenId(), new WeChatUserInfoCallback(this, activity, sessionTag, bindTarget, dialog, callback, loginType));
    }
}
