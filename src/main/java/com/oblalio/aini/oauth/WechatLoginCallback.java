/*
 * Handles the server's answer to a WeChat login attempt made from a given activity. On success it
 * stores the WeChat profile fields and login flags in preferences, navigates according to the
 * calling activity and loginMode, and announces the login through three broadcasts. On failure it
 * either cancels through the user-info callback, shows the error text, or, when the text equals
 * the account-bound message, clears the saved WeChat token. The loading dialog is released or
 * dismissed on every path except the splash-screen cancellation.
 */
package com.oblalio.aini.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oblalio.aini.LoginActivity;
import com.oblalio.aini.SplashActivity;
import com.oblalio.aini.broadcast.AiniBroadcast;
import com.oblalio.aini.notify.LoginBroadcastSender;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.AppNavigator;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.notify.broadcast.NotifyBroadcast;
import com.oblalio.view.LoadingDialog;
import com.oblalio.view.ToastDialogs;

final class WechatLoginCallback implements ResultCallback {
    private final String avatarUrl;
    private final Activity con;
    private final String gender;
    private final LoadingDialog loadingDialog;
    private final int loginMode;
    private final String nickname;
    final WeChatUserInfoCallback userInfoCallback;
    private final String wechatIdx;
    private final String unionId;

    WechatLoginCallback(WeChatUserInfoCallback wechatUserInfoCallback, LoadingDialog loadingDialog, Activity con, String wechatIdx, String unionId, String nickname, String gender, String avatarUrl, int loginMode) {
        this.userInfoCallback = wechatUserInfoCallback;
        this.loadingDialog = loadingDialog;
        this.con = con;
        this.wechatIdx = wechatIdx;
        this.unionId = unionId;
        this.nickname = nickname;
        this.gender = gender;
        this.avatarUrl = avatarUrl;
        this.loginMode = loginMode;
    }

    @Override // com.oblalio.comm.callback.ResultCallback
    public final void onSuccess(Object result) {
        this.loadingDialog.release();
        PrefUtil.putString(this.con, "oauth_wechat_idx", this.wechatIdx);
        PrefUtil.putString(this.con, "oauth_wechat_unionid", this.unionId);
        PrefUtil.putString(this.con, "oauth_wechat_nickname", this.nickname);
        PrefUtil.putString(this.con, "oauth_wechat_gender", this.gender);
        // The signature is always overwritten with an empty string, so a value from an earlier
        // login does not survive.
        PrefUtil.putString(this.con, "oauth_wechat_signature", "");
        PrefUtil.putString(this.con, "oauth_wechat_avatar", this.avatarUrl);
        PrefUtil.putString(this.con, "user_login_type", "1");
        PrefUtil.putString(this.con, "login_flag", "0");
        // A splash screen opens home and finishes itself. Otherwise, loginMode 0 returns home and
        // any other mode finishes the login screen.
        if (this.con instanceof SplashActivity) {
            Bundle opts = new Bundle();
            AppNavigator.openHomeWithExtras(this.con, opts);
            this.con.finish();
        } else if (this.loginMode == 0) {
            Bundle opts2 = new Bundle();
            AppNavigator.returnHome(this.con, opts2);
        } else {
            LoginActivity.finishLogin(this.con);
        }
        // Only the splash path skips the success toast.
        if (!(this.con instanceof SplashActivity)) {
            ToastDialogs.showIconToast(this.con, 0, this.con.getString(R.string.login_success_tip));
        }
        LoginBroadcastSender.sendLoginSuccessBroadcast(this.con);
        NotifyBroadcast.send(this.con);
        // The finish-animation extra is true for any loginMode other than 0; for example, mode 2
        // gives true and mode 0 gives false.
        AiniBroadcast.sendBroadcast(this.con, new Intent().putExtra("activity_finish_ainimation", this.loginMode != 0), "com.oblalio.group.dd.weme_receiver_action_aini_finish");
    }

    @Override // com.oblalio.comm.callback.ResultCallback
    public final void onFailure(Object result) {
        // Any result other than the account-bound message, including null, takes the general
        // failure path below.
        if (result == null || !this.con.getString(R.string.oauth_account_banded).equals(result.toString())) {
            if (this.con instanceof SplashActivity) {
                // On a splash screen the user-info callback decides what happens next, and the
                // dialog is left untouched.
                this.userInfoCallback.onCancel();
                return;
            }
            this.loadingDialog.dismiss();
            // A null result has no message to show, so no toast is shown for it.
            if (result != null) {
                ToastDialogs.showIconToast(this.con, 0, result.toString());
            }
            return;
        }
        // Only the account-bound case clears the saved token; the general failure path keeps it.
        WeChatAuth.clearToken(this.con);
        this.loadingDialog.release();
        ToastDialogs.showIconToast(this.con, 0, result.toString());
    }
}
