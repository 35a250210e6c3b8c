/*
 * Tests LoginActivity's sign-in guard and two of its routes. The third-party buttons end in a
 * toast or in nothing at all. A server sign-in after a QQ grant stores the user and closes the
 * screen with RESULT_OK.
 */
package com.oblalio.aini;

import android.app.Activity;

import com.example.service.backend.Backend;
import com.oblalio.aini.oauth.QqOAuthHelper;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void guardOpensTheSignInScreenWhoseButtonsEndInTheSdkStandInsAnswers() {
        // A bare activity acts as the caller, so its shadow records the start-for-result.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty user id counts as signed out, so checkLogin returns false and opens the sign-in
        // screen for a result with the given request code.
        PrefUtil.putString(caller, "login_user_id", "");
        assertFalse(LoginActivity.checkLogin(caller, 1003));
        ShadowActivity.IntentForResult opened = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(1003, opened.requestCode);
        assertEquals(LoginActivity.class.getName(), opened.intent.getComponent().getClassName());

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, opened.intent).setup().get();
        screen.findViewById(R.id.login_wechat_btn).performClick();
        assertEquals(screen.getString(R.string.login_third_wc_tv_hint), toastText());
        screen.findViewById(R.id.login_qq_btn).performClick();
        // The QQ button gets no grant, so after settling the screen is still open and no user id
        // has been stored.
        settle(300);
        assertFalse(screen.isFinishing());
        assertEquals("", PrefUtil.getString(screen, "login_user_id"));

        PrefUtil.putString(caller, "login_user_id", "100");
        // With a user id set, the guard passes and starts nothing. The earlier start was already
        // taken off the shadow, so null here means no new start.
        assertTrue(LoginActivity.checkLogin(caller, 1003));
        assertNull(shadowOf(caller).getNextStartedActivityForResult());
    }

    @Test
    public void serverSignInAfterAGrantClosesTheScreenWithItsResult() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PrefUtil.putString(screen, "login_user_id", "");
        PrefUtil.putString(screen, "oauth_qq_unionid", "");
        // The nanosecond suffix keeps the open id unique, so the users check below finds the user
        // from this run.
        String openId = "qq-login-" + System.nanoTime();
        // What the QQ listener does with a grant (the SDK stand-in never gives one): loginType 1 = from this screen.
        QqOAuthHelper.loginWithOauthData(screen, openId, "Wen", "2", "", "", null, 1, false, null, "LoginActivity");
        // The sign-in goes over the network, and waitUntil polls until the screen finishes.
        waitUntil("the server sign-in", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(screen.getString(R.string.login_success_tip), toastText());
        assertTrue(Backend.get().data().getJSONArray("users").toString().contains(openId));
        assertTrue(LoginActivity.isLoggedIn(screen));
        assertEquals("2", PrefUtil.getString(screen, "user_login_type"));
    }
}
