/*
 * Runnable that sends a QQ account login to the app server through the provided LoginService,
 * using type code 2 and the openid, union id and profile it was built with. The result goes to a
 * ServerLoginCallback that holds the loading dialog, bind flag, login type and extra tag, and that
 * handles navigation and caching.
 */
package com.oblalio.aini.oauth;

import android.app.Activity;

import com.oblalio.aini.login.LoginService;
import com.oblalio.aini.login.LoginServiceProvider;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.view.LoadingDialog;

final class ServerLoginTask implements Runnable {
    private final Activity activity;
    private final String openId;
    private final String nickname;
    private final String gender;
    private final String signature;
    private final String avatar;
    private final String sessionTag;
    private final String loginSource;
    private final LoadingDialog dialog;
    private final String fallbackMessage;
    private final boolean bindOnly;
    private final int loginType;
    private final String extraTag;

    ServerLoginTask(Activity activity, String openId, String nickname, String gender, String signature, String avatar, String sessionTag, String loginSource, LoadingDialog dialog, String fallbackMessage, boolean bindOnly, int loginType, String extraTag) {
        this.activity = activity;
        this.openId = openId;
        this.nickname = nickname;
        this.gender = gender;
        this.signature = signature;
        this.avatar = avatar;
        this.sessionTag = sessionTag;
        this.loginSource = loginSource;
        this.dialog = dialog;
        this.fallbackMessage = fallbackMessage;
        this.bindOnly = bindOnly;
        this.loginType = loginType;
        this.extraTag = extraTag;
    }

    @Override
    public final void run() {
        // This is whatever QqUnionIdCallback last stored; if that parse failed, a value from an
        // earlier login or none at all is used.
        String unionId = PrefUtil.getString(activity, "oauth_qq_unionid");
        LoginService loginService = LoginServiceProvider.getLoginService();
        // The type code 2 matches the user_login_type that ServerLoginCallback stores; the WeChat
        // path in WeChatUserInfoCallback passes 1.
        loginService.login(activity, openId, unionId, "2", nickname, gender, signature, avatar, new ServerLoginCallback(this, this.dialog, this.activity, this.openId, nickname, gender, this.signature, this.avatar, this.bindOnly, this.loginType, this.extraTag));
    }
}
