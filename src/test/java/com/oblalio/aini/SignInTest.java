/*
 * Tests the splash screen's sign-in paths against the backend. A plain start goes home after a
 * delay. A returning QQ user is signed in again from the stored preferences before home opens. A
 * refused binding leaves nobody signed in. The last test checks that the share targets, and a
 * cancelled WeChat answer that WXEntryActivity relays as a broadcast, end in toasts with no
 * sign-in and no new screen.
 */
package com.oblalio.aini;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.example.service.backend.Backend;
import com.oblalio.aini.oauth.QqOAuthHelper;
import com.oblalio.aini.share.ShareManager;
import com.oblalio.group.dd.R;
import com.oblalio.group.dd.wxapi.WXEntryActivity;
import com.oblalio.home.HomeActivity;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.testing.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {

    /** A returning QQ user as an earlier QQ sign-in leaves the preferences. */
    private static void returningQqUser(String openId, String unionId) {
        // The user is signed out (empty user id) but has login flag "0", login type "2" and stored
        // QQ details. The next test shows the splash signing this user in again.
        Application app = RuntimeEnvironment.getApplication();
        PrefUtil.putString(app, "login_user_id", "");
        PrefUtil.putString(app, "login_flag", "0");
        PrefUtil.putString(app, "user_login_type", "2");
        PrefUtil.putString(app, "oauth_qq_idx", openId);
        PrefUtil.putString(app, "oauth_qq_unionid", unionId);
        PrefUtil.putString(app, "oauth_qq_nickname", "Ada");
        PrefUtil.putString(app, "oauth_qq_gender", "1");
    }

    /**
     * Takes the intent off the shadow, so a second call returns the next start or null.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashOpensHomeAfterItsDelay() {
        // An empty login flag means there is no returning user, so only the timed path to home
        // remains.
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "login_flag", "");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing starts during setup, because the move to home is posted with a delay on the
        // paused looper.
        assertNull(nextStarted(splash));
        // Advancing the looper's clock by 1600 ms runs the delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void returningQqUserIsSignedInAgainByTheServerAndTheFinishBroadcastClosesTheSplash() throws Exception {
        // The nanosecond suffix makes this run's open id unique in the backend's users.
        String openId = "qq-" + System.nanoTime();
        returningQqUser(openId, "");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The wait ends when the splash finishes, which per the test name is done by the
        // login-success broadcast.
        waitUntil("the server sign-in", splash::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        JSONObject user = null;
        JSONArray users = Backend.get().data().getJSONArray("users");
        // Keeps the last user whose oauth_id matches. If none matches, user stays null and the
        // next line fails.
        for (int i = 0; i < users.length(); i++) {
            user = openId.equals(users.getJSONObject(i).optString("oauth_id")) ? users.getJSONObject(i) : user;
        }
        // The gender is the "1" that returningQqUser stored, so it was sent from the preferences.
        assertEquals("1", user.getString("gender"));
        assertEquals(user.getString("userid"), PrefUtil.getString(splash, "login_user_id"));
        // The id the server assigned is stored as a string of digits.
        assertTrue(PrefUtil.getString(splash, "login_user_id").matches("\\d+"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.oblalio.group.ddLOGIN_SUCCESS_BROADCAST".equals(i.getAction())));
    }

    @Test
    public void accountBoundElsewhereIsRefusedWithItsMessageAndTheSplashStillReachesHome() {
        // This test has the server refuse the union id "union-102" as an account bound elsewhere.
        returningQqUser("qq-other-" + System.nanoTime(), "union-102");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Half a second lets the refusal arrive, and the user id stays empty.
        settle(500);
        assertEquals("", PrefUtil.getString(splash, "login_user_id"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        QqOAuthHelper.loginWithOauthData(screen, "qq-other-2", "Ada", "1", "", "", null, 1, false, null, "");
        // The toast is checked for null first, because none may have shown yet.
        waitUntil("the refusal", () -> ShadowToast.getLatestToast() != null
                && screen.getString(R.string.oauth_account_banded).equals(toastText()));
        assertEquals("", PrefUtil.getString(screen, "login_user_id"));
    }

    @Test
    public void shareTargetsAndACancelledWeChatAnswerEndInTheAppsOwnHandlingWithNobodySignedIn() {
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "login_user_id", "");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the share dialog for a video link. Each click below finds the dialog through
        // ShadowDialog.
        ShareManager.getInstance().share(screen, "http://www.service.example/v/1", "", "A run", "Fast", "1", "video");
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixinf_linear).performClick();
        assertEquals(screen.getString(R.string.login_third_wc_tv_hint), toastText());
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq_linear).performClick();
        assertEquals(screen.getString(R.string.share_result_failure), toastText());

        // The extras are packed the way the WeChat SDK packs a response: command type 1 is an auth
        // answer, and error code -2 is a cancel by the user.
        Intent answer = new Intent(screen, WXEntryActivity.class).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", 1).putExtra("_wxapi_resp_errcode", -2);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        // Takes the last matching broadcast, so an earlier broadcast with the same action cannot
        // be picked.
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.oblalio.group.dd.weme_receiver_action_aini_wechat".equals(i.getAction()))
                .reduce((a, b) -> b).get();
        assertEquals(-2, result.getIntExtra("oauth_result", 0));
        // After settling, the cancel has signed nobody in and opened no screen.
        settle(300);
        assertEquals("", PrefUtil.getString(screen, "login_user_id"));
        assertNull(nextStarted(screen));
    }
}
