/*
 * Completes a QQ account login against the app server. On success it releases the loading dialog,
 * writes login_flag and user_login_type, and caches the QQ openid and profile for later fallbacks.
 * It then picks a follow-up from the server result: result 1 either broadcasts a bind success or
 * closes the login screens and broadcasts login-success and finish events, while any other result
 * only moves a splash screen to home. On failure a splash screen is sent home after a delay, and
 * other screens show the error text.
 */
package com.oblalio.aini.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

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

final class ServerLoginCallback implements ResultCallback {
    final ServerLoginTask parent;
    private final LoadingDialog dialog;
    private final Activity activity;
    private final String openId;
    private final String nickname;
    private final String gender;
    private final String signature;
    private final String avatar;
    private final boolean bindOnly;
    private final int loginType;
    private final String extraTag;

    ServerLoginCallback(ServerLoginTask serverLoginTask, LoadingDialog loadingDialog, Activity activity, String openId, String nickname, String gender, String signature, String avatar, boolean bindOnly, int loginType, String extraTag) {
        this.parent = serverLoginTask;
        this.dialog = loadingDialog;
        this.activity = activity;
        this.openId = openId;
        this.nickname = nickname;
        this.gender = gender;
        this.signature = signature;
        this.avatar = avatar;
        this.bindOnly = bindOnly;
        this.loginType = loginType;
        this.extraTag = extraTag;
    }

    @Override
    public final void onSuccess(Object obj) {
        this.dialog.release();
        // These preferences are written before the result is inspected, so they are set even when
        // the result is not 1.
        PrefUtil.putString(this.activity, "login_flag", "0");
        PrefUtil.putString(this.activity, "user_login_type", "2");
        // Cached values that QqUserInfoCallback reads back when a later profile request fails.
        PrefUtil.putString(this.activity, "oauth_qq_idx", this.openId);
        PrefUtil.putString(this.activity, "oauth_qq_nickname", this.nickname);
        PrefUtil.putString(this.activity, "oauth_qq_gender", this.gender);
        PrefUtil.putString(this.activity, "oauth_qq_signature", this.signature);
        PrefUtil.putString(this.activity, "oauth_qq_avatar", this.avatar);
        // The result must be an Integer or null; any other type makes the cast throw.
        if (obj == null || ((Integer) obj).intValue() != 1) {
            // Screens other than the splash get no navigation or message on this path.
            if (this.activity instanceof SplashActivity) {
                Bundle bundle = new Bundle();
                TextUtils.isEmpty(this.extraTag);
                AppNavigator.openHomeWithExtras(this.activity, bundle);
                this.activity.finish();
            }
        } else if (this.bindOnly) {
            AiniBroadcast.sendBroadcast(this.activity, new Intent().putExtra("oauth_banding_flag", "oauth_banding_qq"), "com.oblalio.group.dd.weme_receiver_action_aini_band");
            ToastDialogs.showIconToast(this.activity, 0, this.activity.getString(R.string.oauth_list_success));
        } else {
            // A non-zero login type closes the login screen; zero returns to home with an empty
            // bundle.
            if (this.loginType != 0) {
                LoginActivity.finishLogin(this.activity);
            } else {
                Bundle bundle2 = new Bundle();
                AppNavigator.returnHome(this.activity, bundle2);
            }
            // The splash screen gets no success toast.
            if (!(this.activity instanceof SplashActivity)) {
                ToastDialogs.showIconToast(this.activity, 0, this.activity.getString(R.string.login_success_tip));
            }
            LoginBroadcastSender.sendLoginSuccessBroadcast(this.activity);
            NotifyBroadcast.send(this.activity);
            // The finish broadcast carries the same non-zero test, e.g. login type 3 sends true
            // and 0 sends false.
            Intent putExtra = new Intent().putExtra("activity_finish_ainimation", this.loginType != 0);
            AiniBroadcast.sendBroadcast(this.activity, putExtra, "com.oblalio.group.dd.weme_receiver_action_aini_finish");
        }
    }

    @Override
    public final void onFailure(Object obj) {
        this.dialog.release();
        if (this.activity instanceof SplashActivity) {
            // After 1500 ms FinishActivityTask opens home and finishes the splash, so the splash
            // still moves on after a failed login.
            this.activity.getWindow().getDecorView().postDelayed(new FinishActivityTask(this, this.activity), 1500);
        } else {
            // obj must be non-null here, since its text becomes the toast.
            ToastDialogs.showIconToast(this.activity, 0, obj.toString());
        }
    }
}
