package com.oblalio.aini.oauth;

import android.app.Activity;
import android.content.Context;

import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.view.LoadingDialog;

/**
 * QQ sign-in around the QQ SDK: after the SDK has authorised (QqLoginListener, QqUnionIdCallback)
 * it reads the QQ profile (QqUserInfoTask) and signs in to the app's server with it
 * (ServerLoginTask), keeping the profile in the oauth_qq_* preferences.
 */
public final class QqOAuthHelper {

    /**
     * The SDK's own session store, written by QqLoginListener.
     */
    static final String SDK_PREFS = "com_qq_sdk_android";

    static final String APP_ID = "";

    /**
     * One dialog for the whole app, shared by the QQ steps of a sign-in. The screens drop the
     * reference in onDestroy.
     */
    static LoadingDialog loadingDialog;

    /**
     * The dialog is created and shown only on the first call after a clear. Later calls return it
     * as is, bound to the activity that first asked.
     */
    public static LoadingDialog getLoadingDialog(Activity activity) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show(activity.getString(R.string.login_oauth_logining));
        }
        return loadingDialog;
    }

    /**
     * This drops the reference only; the dialog is not dismissed here.
     */
    public static void clearLoadingDialog() {
        loadingDialog = null;
    }

    /**
     * Starts the QQ SDK's authorisation; QqLoginListener takes the answer.
     */
    public static void login(Activity activity, LoginFallbackCallback fallback, int loginType, String sessionTag,
                             String bindTarget, String loginSource) {
        com.tencent.tauth.Tencent tencent = com.tencent.tauth.Tencent.createInstance(APP_ID, activity.getApplicationContext());
        tencent.login(activity, "all", new QqLoginListener(activity, tencent, fallback, tencent.e(), loginType, sessionTag,
                bindTarget, loginSource));
    }

    public static void startQqLogin(Activity activity, com.tencent.connect.auth.QQAuth qqToken, LoginFallbackCallback fallback,
                                    int loginType, boolean bindOnly, String sessionTag, String bindTarget, String loginSource) {
        // Posted to the UI thread, whatever thread the caller is on.
        activity.runOnUiThread(new QqUserInfoTask(activity, qqToken, sessionTag, loginType, bindOnly, bindTarget, loginSource, fallback));
    }

    public static void loginWithOauthData(Activity activity, String idx, String nickname, String gender, String signature,
                                          String avatar, String sessionTag, int loginType, boolean bindOnly, String bindTarget,
                                          String loginSource) {
        // The profile is stored before the server sign-in, so the splash can reuse it on the next
        // start even if this sign-in fails.
        PrefUtil.putString(activity, "oauth_qq_idx", idx);
        PrefUtil.putString(activity, "oauth_qq_nickname", nickname);
        PrefUtil.putString(activity, "oauth_qq_gender", gender);
        PrefUtil.putString(activity, "oauth_qq_signature", signature);
        PrefUtil.putString(activity, "oauth_qq_avatar", avatar);
        // getLoadingDialog shows the dialog here if none is up.
        activity.runOnUiThread(new ServerLoginTask(activity, idx, nickname, gender, signature, avatar, sessionTag, loginSource,
                getLoadingDialog(activity), gender, bindOnly, loginType, bindTarget));
    }

    /**
     * Signs in with the profile kept from an earlier QQ sign-in, when the SDK cannot read it now.
     */
    public static void loginWithCachedOauthData(Activity activity, String idx, String nickname, String gender, String signature,
                                                String avatar, String sessionTag, int loginType, boolean bindOnly, String bindTarget) {
        // loginSource is passed as empty. The profile is written back to the same oauth_qq_* prefs
        // it was read from.
        loginWithOauthData(activity, idx, nickname, gender, signature, avatar, sessionTag, loginType, bindOnly, bindTarget, "");
    }

    /**
     * Forgets the QQ SDK session.
     */
    public static void logout(Context context) {
        // commit writes synchronously, so the session is gone when this returns.
        context.getSharedPreferences(SDK_PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
