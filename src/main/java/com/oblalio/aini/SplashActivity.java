package com.oblalio.aini;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblalio.aini.broadcast.AiniBroadcast;
import com.oblalio.aini.oauth.FailureCallback;
import com.oblalio.aini.oauth.QqOAuthHelper;
import com.oblalio.aini.oauth.WeChatAuth;
import com.oblalio.comm.util.AppNavigator;
import com.oblalio.library.util.PrefUtil;

/**
 * The launcher. A user last signed in through WeChat or QQ is signed in again in the background,
 * and the sign-in callbacks open the home screen; anyone else, or a failed sign-in, reaches the
 * home screen after the splash delay.
 */
public class SplashActivity extends Activity {
    /**
     * Milliseconds the splash stays when no background sign-in is started.
     */
    static final long SPLASH_DELAY = 1500L;

    private AiniBroadcast finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A QQ sign-in that completes closes the splash through this broadcast.
        finishReceiver = AiniBroadcast.register(this, new String[] { AiniBroadcast.ACTION_FINISH }, this);

        // Pref login_flag "0" marks a kept sign-in. user_login_type "1" is WeChat and "2" is QQ,
        // the values LoginService uses.
        boolean signedIn = "0".equals(PrefUtil.getString(this, "login_flag"));
        String loginType = PrefUtil.getString(this, "user_login_type");
        String qqIdx = PrefUtil.getString(this, "oauth_qq_idx");
        if (signedIn && "1".equals(loginType)) {
            // OpenHomeTask is also the failure fallback, so a failed WeChat sign-in still reaches
            // home.
            WeChatAuth.loginWithCallback(this, new OpenHomeTask(this), 0, null, null);
        } else if (signedIn && "2".equals(loginType) && !TextUtils.isEmpty(qqIdx)) {
            // No fallback is passed here; the splash is closed by the finish broadcast registered
            // above.
            QqOAuthHelper.loginWithCachedOauthData(this, qqIdx, PrefUtil.getString(this, "oauth_qq_nickname"),
                    PrefUtil.getString(this, "oauth_qq_gender"), PrefUtil.getString(this, "oauth_qq_signature"),
                    PrefUtil.getString(this, "oauth_qq_avatar"), null, 0, false, null);
        } else {
            // Without a stored QQ idx, a QQ user ends up here too.
            getWindow().getDecorView().postDelayed(new OpenHomeTask(this), SPLASH_DELAY);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregister before super. Clearing the dialog reference keeps the next sign-in from
        // reusing this activity's dialog.
        AiniBroadcast.unregister(this, finishReceiver);
        QqOAuthHelper.clearLoadingDialog();
        super.onDestroy();
    }

    /** Opens the home screen and closes the splash; also the fallback of a failed sign-in. */
    static final class OpenHomeTask implements Runnable, FailureCallback {
        final SplashActivity owner;

        OpenHomeTask(SplashActivity owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // Both callers run this on the UI thread, and after the first run finish() makes any
            // later run do nothing. Home therefore opens at most once.
            if (!owner.isFinishing()) {
                AppNavigator.openHomeWithExtras(owner, new Bundle());
                owner.finish();
            }
        }

        @Override
        public void onFailure() {
            // Posted to the UI thread, so whichever thread reports the failure, navigation runs
            // there.
            owner.runOnUiThread(this);
        }
    }
}
