package com.oblalio.aini.login;

import android.app.Activity;

import com.oblalio.comm.callback.ResultCallback;

/**
 * Signs a third-party user in to the app's server. loginType is "1" for WeChat and "2" for QQ.
 * The callback gets Integer 1 on success, or the message to show on failure.
 */
public interface LoginService {
    /**
     * In the server implementation, openId goes out as oauth_id and unionId as unionid.
     */
    void login(Activity activity, String openId, String unionId, String loginType, String nickname, String gender,
               String signature, String avatarUrl, ResultCallback callback);
}
