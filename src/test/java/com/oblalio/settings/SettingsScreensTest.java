/*
 * Tests the settings screen reached through the settings navigator, the download and general
 * settings screen, and the notification settings screen. It also supplies the sign-in, looper,
 * view-search and dialog helpers that the history test imports. Each test signs a user in through
 * the login preference, clicks the screen's views, then checks the preferences and static flags
 * that changed, the toast shown or the activity started next. Started activities are taken from
 * the shadow's queue, so each startedClass call consumes one intent.
 */
package com.oblalio.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.oblalio.aini.LoginActivity;
import com.oblalio.comm.util.AnimationUtil;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.ServerRouter;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.library.util.StorageUtils;
import com.oblalio.settings.floatdialog.FragmentHostActivity;
import com.oblalio.settings.floatdialog.SettingsNavigator;
import com.oblalio.settings.prefs.SettingsKeys;
import com.oblalio.settings.update.CappUpdate;
import com.oblalio.settings.update.FeedbackActivity;
import com.oblalio.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, the download and general settings and the notification settings. */
public class SettingsScreensTest extends AppTestBase {

    static void signIn(String userId) {
        // After logout the same key reads as an empty string, as the logout checks below confirm.
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "login_user_id", userId);
    }

    /** Lets the app's delayed main-thread posts of the next millis run. */
    static void elapse(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static boolean showsText(View view, String text) {
        // Walks the view tree depth first and reports whether any TextView shows exactly this
        // text. A view that is not a ViewGroup ends the loop at once.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static void confirmLatestDialog() {
        // Takes the latest dialog Robolectric has seen, fails if it is no longer showing, and
        // clicks its confirm button. This works only for dialogs whose layout has
        // tips_dialog_confirm.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tips_dialog_confirm).performClick();
    }

    private static String startedClass(Activity activity) {
        // getNextStartedActivity removes the intent it returns. The result is null when nothing
        // was started or when the intent names no component.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void settingsTogglesFeedbackVersionAndLogout() {
        signIn("3405");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The navigator's start with the argument "0" is only recorded, and the settings screen is
        // built from that recorded intent.
        SettingsNavigator.open(host, "0");
        Activity settings = Robolectric.buildActivity(FragmentHostActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        CheckBox sound = settings.findViewById(R.id.push_msg_voice_checkbox);
        CheckBox floatWindow = settings.findViewById(R.id.floatwindow_checkBox);
        // For user 3405, sound and the float window start on.
        assertTrue(sound.isChecked());
        assertTrue(floatWindow.isChecked());

        // Each click flips one switch: sound and the float window go off and earpiece playback
        // comes on. The results are read back through the app's own static getters.
        sound.performClick();
        floatWindow.performClick();
        settings.findViewById(R.id.player_voice_checkbox).performClick();
        assertFalse(NotifySettingActivity.isSoundEnabled(settings));
        assertFalse(AnimationUtil.isFloatWindowOpen(settings));
        assertTrue(CommUtils.isEarpiecePlayerVoice(settings));

        settings.findViewById(R.id.setting_feedback_relat).performClick();
        assertEquals(FeedbackActivity.class.getName(), startedClass(settings));
        // The stand-in's version.txt names a newer version than this build's.
        settings.findViewById(R.id.setting_check_version_relat).performClick();
        // peekNextStartedActivity leaves the intent queued, so startedClass can still take it on
        // the next line.
        waitUntil("update screen", () -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(CappUpdate.class.getName(), startedClass(settings));

        // Logging out empties the signed-in id and starts the home screen.
        settings.findViewById(R.id.setting_exit_relat).performClick();
        confirmLatestDialog();
        assertEquals("", PrefUtil.getString(settings, "login_user_id"));
        assertEquals("com.oblalio.home.HomeActivity", startedClass(settings));
    }

    @Test
    public void downloadSettingsLoginSwitchesCacheAndLogout() throws Exception {
        signIn("");
        // A 4096-byte file in the cache directory gives the screen a nonzero size to show and
        // gives the clean something it must delete.
        File cached = new File(StorageUtils.getCacheDir(), "settings-a-cache.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        ActivityController<DownGameSettingAcitivity> screen = Robolectric.buildActivity(DownGameSettingAcitivity.class).setup();
        DownGameSettingAcitivity activity = screen.get();
        // elapse runs the delayed posts, and waitUntil then waits for the size text to fill.
        elapse(300);
        waitUntil("cache size", () -> activity.cacheSizeText.getText().length() > 0);

        // The login row starts the login screen. Signing 3405 in and cycling pause and resume
        // makes the screen show the logout row.
        activity.findViewById(R.id.setting_login_relat).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass(activity));
        signIn("3405");
        screen.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_logout_relat).getVisibility());

        ((CheckBox) activity.findViewById(R.id.notify_like_checkbox)).performClick();
        ((CheckBox) activity.findViewById(R.id.video_nowifi_checkbox)).performClick();
        // Each click stores its switch's new state as a string under that switch's settings key,
        // which is read back here.
        assertEquals("not_ok", PrefUtil.getString(activity, SettingsKeys.notifyLikeOpenStatusKey));
        assertEquals("OK", PrefUtil.getString(activity, SettingsKeys.videoNoWifiOpenStatusKey));

        // ServerRouter.enabled is a static flag shared by every test in the JVM, so the old value
        // is saved, the click must flip it, and the old value is then restored.
        boolean routed = ServerRouter.enabled;
        activity.findViewById(R.id.setting_auto_route_relat).performClick();
        assertNotEquals(routed, ServerRouter.enabled);
        ServerRouter.enabled = routed;

        activity.findViewById(R.id.id_rl_setting_cache_remove_layout).performClick();
        // The clean shows its success toast and deletes the file written above.
        waitUntil("cache cleaned", () -> activity.getString(R.string.clear_cache_success).equals(toastText()));
        assertFalse(cached.exists());

        activity.findViewById(R.id.setting_logout_relat).performClick();
        confirmLatestDialog();
        assertEquals("", PrefUtil.getString(activity, "login_user_id"));
        assertEquals("com.oblalio.home.HomeActivity", startedClass(activity));
    }

    /** The notifiers read these switches through isSoundEnabled and isVibrateEnabled, per signed-in user. */
    @Test
    public void notifySettingsSwitchSoundVibrationAndRange() {
        signIn("3405");
        NotifySettingActivity activity = Robolectric.buildActivity(NotifySettingActivity.class).setup().get();
        // With nothing stored for this user, sound is on and vibration is off.
        assertTrue(NotifySettingActivity.isSoundEnabled(activity));
        assertFalse(NotifySettingActivity.isVibrateEnabled(activity));

        activity.findViewById(R.id.notify_setting_message_relat).performClick();
        activity.findViewById(R.id.notify_setting_voice_relat).performClick();
        activity.findViewById(R.id.notify_setting_show_friends_relat).performClick();
        // After the three clicks, sound is off, vibration is on and the friends range is chosen,
        // shown by its tick being visible and the all tick invisible.
        assertFalse(NotifySettingActivity.isSoundEnabled(activity));
        assertTrue(NotifySettingActivity.isVibrateEnabled(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notify_setting_show_friends_img).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.notify_setting_show_all_img).getVisibility());

        // Another user signed in on the device keeps his own sound setting.
        signIn("3406");
        // The same activity gives a different answer here, so the setting is looked up under
        // whoever is signed in at call time.
        assertTrue(NotifySettingActivity.isSoundEnabled(activity));
    }
}
