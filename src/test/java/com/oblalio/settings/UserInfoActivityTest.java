/*
 * Robolectric tests of UserInfoActivity as MessageNavigator.openUser opens it, run against the
 * backend whose data the tests read back through Backend.get().data(). openProfile captures the
 * intent a bare host activity starts and builds the profile screen from it, and openLoaded waits
 * until the nickname shows. Tests cover following, reporting, removing a fan, changing one's own
 * background through the picker's result, a load failure for an unknown user, and
 * UserApi.getInstallGames counting installed games. Sign-in, toast, dialog and clock helpers come
 * from SettingsScreensTest.
 */
package com.oblalio.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.service.backend.Backend;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.manager.MessageNavigator;
import com.oblalio.settings.floatdialog.UserApi;
import com.oblalio.settings.head.UpdateHeadActivity;
import com.oblalio.testing.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.oblalio.settings.SettingsScreensTest.confirmLatestDialog;
import static com.oblalio.settings.SettingsScreensTest.elapse;
import static com.oblalio.settings.SettingsScreensTest.showsText;
import static com.oblalio.settings.SettingsScreensTest.signIn;
import static com.oblalio.settings.SettingsScreensTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen as a message's author link opens it. */
public class UserInfoActivityTest extends AppTestBase {

    /**
     * The host is a plain Activity, so the next started intent is exactly the one openUser builds;
     * setup then creates, starts and resumes the profile screen from it.
     */
    private static UserInfoActivity openProfile(String userId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageNavigator.openUser(host, userId);
        return Robolectric.buildActivity(UserInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static UserInfoActivity openLoaded(String userId, String nickname) {
        UserInfoActivity activity = openProfile(userId);
        TextView nick = activity.findViewById(R.id.id_tv_user_info_nick_name);
        // contentEquals compares the TextView's CharSequence with the expected nickname without
        // converting it to a String first.
        waitUntil("profile of " + userId, () -> nickname.contentEquals(nick.getText()));
        return activity;
    }

    private static void pickMenuItem(UserInfoActivity activity, int item) {
        activity.findViewById(R.id.id_ib_title_three_menu_icon).performClick();
        // The menu icon opens a dialog whose list holds the menu entries.
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.cgld_lv_list);
        // The position is found by label in menuItems, so the test follows the menu's order; a
        // label not in the menu fails the assertion.
        int position = activity.menuItems.indexOf(activity.getString(item));
        assertTrue(position >= 0);
        menu.performItemClick(null, position, position);
    }

    private static JSONObject serverUser(String userId) throws Exception {
        // Scans the backend's users array for a matching "userid" and returns null when none
        // matches, so callers then throw NullPointerException.
        JSONArray users = Backend.get().data().getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (userId.equals(users.getJSONObject(i).optString("userid"))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void followAndUnfollowAnotherUser() {
        signIn("3401");
        UserInfoActivity activity = openLoaded("3402", "Oskar");
        TextView follow = activity.findViewById(R.id.id_user_attention_txt);
        assertEquals(activity.getString(R.string.user_attention_txt), follow.getText().toString());
        // A profile of another user is expected to have three content pages.
        assertEquals(3, activity.contentPager.getAdapter().getCount());

        activity.findViewById(R.id.id_user_attention_btn).performClick();
        waitUntil("following", () -> activity.getString(R.string.user_attention_already_txt).contentEquals(follow.getText()));
        // A new visit reads the follow from the server, which may answer after the stored nickname shows.
        TextView again = openLoaded("3402", "Oskar").findViewById(R.id.id_user_attention_txt);
        waitUntil("following read back", () -> activity.getString(R.string.user_attention_already_txt).contentEquals(again.getText()));

        // Clicking the first screen's button again must turn the label back to follow.
        activity.findViewById(R.id.id_user_attention_btn).performClick();
        waitUntil("unfollowed", () -> activity.getString(R.string.user_attention_txt).contentEquals(follow.getText()));
    }

    @Test
    public void reportOnceThenTheMenuSaysReported() {
        signIn("3405");
        UserInfoActivity activity = openLoaded("3402", "Oskar");
        pickMenuItem(activity, R.string.report);
        // A report counts as done only when the success toast shows.
        waitUntil("reported", () -> activity.getString(R.string.tip_off_success).equals(toastText()));
        // After one report the menu offers the already-reported entry, which only shows the
        // already-reported toast.
        pickMenuItem(activity, R.string.has_reported);
        assertEquals(activity.getString(R.string.user_already_report), toastText());
    }

    /** Nothing in the tree tells the profile that the user is a fan, so the test gives it that relation. */
    @Test
    public void removeAFan() throws Exception {
        signIn("3401");
        UserInfoActivity activity = openLoaded("3404", "Quinn");
        activity.userRelation = 2;
        pickMenuItem(activity, R.string.user_remove_fans_txt);
        confirmLatestDialog();
        // Removal must drop the relation to 0 on screen and take 3404 out of 3401's fans list on
        // the server, checked by text containment.
        waitUntil("removed", () -> activity.userRelation == 0);
        assertFalse(serverUser("3401").getJSONArray("fans").toString().contains("3404"));
    }

    @Test
    public void ownBackgroundIsChangedThroughThePicker() throws Exception {
        signIn("3401");
        UserInfoActivity activity = openLoaded("3401", "Lena");
        // On one's own profile the bottom buttons stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.id_user_info_bottom_btn_layout).getVisibility());
        View background = activity.findViewById(R.id.id_iv_user_info_background_img);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point make a tap on the background image; elapse(400) then
        // lets time pass before the started activity is checked.
        background.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        background.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        elapse(400);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UpdateHeadActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(5000, picker.requestCode);

        // Returning RESULT_OK with head_url_small makes the screen send that address to the
        // server, which the wait below reads back.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("head_url_small", "http://127.0.0.1/bg-3401.png"));
        waitUntil("background stored", () -> {
            // serverUser throws a checked exception, so the lambda rethrows it as an
            // AssertionError.
            try {
                return "http://127.0.0.1/bg-3401.png".equals(serverUser("3401").optString("pic_for_user_center_background"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void unknownUserShowsTheLoadFailure() {
        signIn("3401");
        UserInfoActivity activity = openProfile("3499");
        // 3499 is not among the backend's users, so the loading view must end up showing the
        // failure text.
        waitUntil("failure", () -> showsText(activity.findViewById(R.id.loading_status_view), "Loading failed"));
    }

    /** 0/11: the signed-in user and how many catalogue games are installed; an unknown user fails. */
    @Test
    public void userInfoCountsInstalledGames() {
        Context app = RuntimeEnvironment.getApplication();
        // Installs one package, so one catalogue game is expected to count as installed.
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.example.starrunner"));
        Object[] answers = new Object[2];
        // Both calls run at once, each callback writing its answer into its own slot of the shared
        // array.
        UserApi.getInstance().getInstallGames(app, "3402", callback(answers, 0));
        UserApi.getInstance().getInstallGames(app, "3498", callback(answers, 1));
        waitUntil("answers", () -> answers[0] != null && answers[1] != null);
        assertEquals("Oskar", ((UserInfo) answers[0]).getNickName());
        // The success path also stores the installed count, "1", in preferences.
        assertEquals("1", PrefUtil.getString(app, "install_game_number"));
        // An unknown user fails with the server error text, which the callback prefixes with
        // "failed ".
        assertEquals("failed " + app.getString(R.string.comm_error_server), answers[1]);
    }

    private static android.content.pm.PackageInfo packageInfo(String name) {
        // Sets the package name on both the PackageInfo and its ApplicationInfo, so either field
        // reads the same name.
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    private static ResultCallback callback(Object[] answers, int index) {
        // Each callback fills only its own slot; a failure is stored as the string "failed " plus
        // the error, which is what the test compares.
        return new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                answers[index] = result;
            }

            @Override
            public void onFailure(Object error) {
                answers[index] = "failed " + error;
            }
        };
    }
}
