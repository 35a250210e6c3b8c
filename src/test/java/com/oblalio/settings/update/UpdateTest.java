/*
 * Robolectric tests for the update check, the update screen, the background Wi-Fi download and the
 * feedback form. The check runs through CappUpdate.checkVersion, or through checkUpdate for the
 * Wi-Fi path, and an Outcome callback records each result tagged with the thread it ran on.
 * Results are compared with the version entry in the test Backend's data, which one test replaces
 * or removes in place and restores in finally. The install tests press buttons on CappUpdate and
 * check the downloaded APK, the installer intent and preferences. The feedback tests attach a
 * picture through the picker result and check what the backend stored.
 */
package com.oblalio.settings.update;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.service.backend.Backend;
import com.oblalio.home.WifiUpdateFinishReceiver;
import com.oblalio.game.GameTesting;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.model.VersionInfo;
import com.oblalio.testing.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestBase {

    /** Records what the check reports, and on which thread. */
    static final class Outcome implements UpdateCallback {
        final List<String> seen = new ArrayList<>();
        /**
         * Set only by onUpdateAvailable; it stays null for the other outcomes.
         */
        VersionInfo info;

        /**
         * Entries read like update@main, so a single string comparison checks both which callback
         * ran and whether it ran on the main looper.
         */
        private void add(String what) {
            seen.add(what + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@worker"));
        }

        @Override public void onError() { add("error"); }
        @Override public void onNoUpdate() { add("none"); }
        @Override public void onUpdateAvailable(VersionInfo versionInfo) { info = versionInfo; add("update"); }
    }

    /**
     * wifi true goes through checkUpdate and false through checkVersion. Either way the helper
     * waits until at least one result is recorded.
     */
    private static Outcome check(Activity activity, boolean wifi) {
        Outcome outcome = new Outcome();
        if (wifi) {
            CappUpdate.checkUpdate(activity, outcome);
        } else {
            CappUpdate.checkVersion(activity, outcome);
        }
        waitUntil("the check", () -> !outcome.seen.isEmpty());
        return outcome;
    }

    @Test
    public void versionCheckReportsTheServersNewerVersionOnTheMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Outcome outcome = check(activity, false);
        assertEquals("[update@main]", outcome.seen.toString());
        JSONObject version = Backend.get().data().getJSONObject("version");
        // The code and notes must match the backend's version entry. The code is also stored as
        // server_version_code, after which hasNewVersion is true.
        assertEquals(version.getInt("version_code"), outcome.info.getVersion());
        assertEquals(version.getString("notes"), outcome.info.getDescription());
        assertTrue(outcome.info.getDownloadUrl().startsWith(Backend.get().baseUrl()));
        assertEquals(String.valueOf(version.getInt("version_code")), PrefUtil.getString(activity, "server_version_code"));
        assertTrue(CappUpdate.hasNewVersion(activity));
    }

    @Test
    public void versionCheckReportsNoUpdateForTheSameVersionAndAnErrorWhenVersionTxtFails() throws Exception {
        JSONObject data = Backend.get().data();
        JSONObject version = data.getJSONObject("version");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            // A copy of the entry with version_code 1 must give none and store 1 as
            // notify_redpoint_version.
            data.put("version", new JSONObject(version.toString()).put("version_code", 1));
            assertEquals("[none@main]", check(activity, false).seen.toString());
            assertEquals("1", PrefUtil.getString(activity, "notify_redpoint_version"));
            // With the entry removed, both check paths report an error on the main thread.
            data.remove("version");
            assertEquals("[error@main]", check(activity, false).seen.toString());
            assertEquals("[error@main]", check(activity, true).seen.toString());
        } finally {
            // data is the live backend object, so the original entry is put back even when an
            // assertion fails.
            data.put("version", version);
        }
        assertFalse(CappUpdate.hasNewVersion(activity));
    }

    @Test
    public void updateScreenDownloadsTheApkAndOpensTheInstaller() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VersionInfo info = check(activity, false).info;
        Intent intent = new Intent(activity, CappUpdate.class).putExtra(WifiUpdateService.KEY_VERSION, info);
        CappUpdate update = Robolectric.buildActivity(CappUpdate.class, intent).setup().get();
        // Opening the screen sets cappupdate_visible to 1. The install click hides the button
        // layout until the installer intent has been started.
        assertEquals("1", PrefUtil.getString(update, "cappupdate_visible"));
        update.findViewById(R.id.update_install_btn).performClick();
        assertEquals(View.GONE, update.findViewById(R.id.update_button_layout).getVisibility());
        waitUntil("the installer", () -> shadowOf(update).peekNextStartedActivity() != null);
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The downloaded file must hold the text game-group followed by the version name and code,
        // and its path is saved under the version code plus _local_saved_path.
        assertEquals("game-group " + info.getVersionName() + " " + info.getVersion(), new String(java.nio.file.Files.readAllBytes(apk.toPath())));
        assertEquals(apk.getPath(), PrefUtil.getString(update, info.getVersion() + "_local_saved_path"));
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_button_layout).getVisibility());

        // The later button stores ok under tobeupdatedlater and finishes the screen.
        update.findViewById(R.id.update_later_btn).performClick();
        assertEquals("ok", PrefUtil.getString(update, "tobeupdatedlater"));
        assertTrue(update.isFinishing());
    }

    @Test
    public void failedDownloadTellsSoAndGivesTheButtonsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A version parsed from a hand-written response with update_type 1 and an apk_url under
        // files/none.apk. For it the later button is hidden, and the failed download shows
        // update_download_failed, gives the buttons back and starts no installer.
        VersionInfo gone = VersionInfo.parse(activity, "{\"status\":0,\"content\":{\"app_version_inner\":77,"
                + "\"update_type\":\"1\",\"apk_url\":\"" + Backend.get().baseUrl() + "files/none.apk\"}}");
        CappUpdate update = Robolectric.buildActivity(CappUpdate.class,
                new Intent(activity, CappUpdate.class).putExtra(WifiUpdateService.KEY_VERSION, gone)).setup().get();
        assertEquals(View.GONE, update.findViewById(R.id.update_later_btn).getVisibility());
        update.findViewById(R.id.update_install_btn).performClick();
        waitUntil("the failure", () -> ShadowToast.getLatestToast() != null);
        assertEquals(update.getString(R.string.update_download_failed), toastText());
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_button_layout).getVisibility());
        assertNull(shadowOf(update).getNextStartedActivity());
    }

    @Test
    public void wifiDownloadOpensTheUpdateScreenWhichInstallsWithoutDownloadingAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The network is set to Wi-Fi before the service starts, and the test waits for its
        // download-finished broadcast on the application.
        GameTesting.network(ConnectivityManager.TYPE_WIFI);
        Robolectric.buildService(WifiUpdateService.class).create().startCommand(0, 1);
        waitUntil("the download", () -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> WifiUpdateService.ACTION_DOWNLOAD_FINISHED.equals(i.getAction())));
        Intent done = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> WifiUpdateService.ACTION_DOWNLOAD_FINISHED.equals(i.getAction())).findFirst().get();
        // On a device the receiver that BaseActivity registers gets the screen as its context.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The receiver is called directly with the activity as context. It must start CappUpdate
        // with a VersionInfo whose save path exists, and a new Wi-Fi check must report the same
        // path.
        new WifiUpdateFinishReceiver().onReceive(screen, done);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CappUpdate.class.getName(), opened.getComponent().getClassName());
        String path = ((VersionInfo) opened.getSerializableExtra(WifiUpdateService.KEY_VERSION)).getSavePath();
        assertTrue(new File(path).exists());
        assertEquals(path, check(screen, true).info.getSavePath());

        // The file request count is taken before the install and must be unchanged after it, so
        // installing reused the saved file.
        int fetched = Backend.get().fileRequests().size();
        CappUpdate update = Robolectric.buildActivity(CappUpdate.class, opened).setup().get();
        update.findViewById(R.id.update_install_btn).performClick();
        assertEquals(path, shadowOf(update).getNextStartedActivity().getData().getPath());
        assertEquals(fetched, Backend.get().fileRequests().size());
    }

    /**
     * Writes a 64 by 48 JPEG under the given name in the cache dir; each call with the same name
     * replaces the file.
     */
    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Opens feedback of type 0, types the text, taps the picture slot and answers its picker with
     * the file's path. The counter showing 1 confirms the picture was attached.
     */
    private static FeedbackActivity feedbackWithPicture(String text, File picture) {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, new Intent().putExtra("type", "0")).setup().get();
        ((EditText) screen.findViewById(R.id.feedback_input_et)).setText(text);
        screen.findViewById(R.id.feedback_pic_iv).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SelectPicPath", picture.getPath()));
        assertEquals("1", ((TextView) screen.findViewById(R.id.feedback_pic_count_tv)).getText().toString());
        return screen;
    }

    @Test
    public void feedbackRefusesAnEmptyTextThenUploadsThePictureAndSendsTheTextWithItsAddress() throws Exception {
        FeedbackActivity empty = Robolectric.buildActivity(FeedbackActivity.class, new Intent().putExtra("type", "0")).setup().get();
        // With no text, sending only shows please_input_txt.
        empty.findViewById(R.id.feedback_send_tv).performClick();
        assertEquals(empty.getString(R.string.please_input_txt), toastText());

        String text = "Crash on start " + System.nanoTime();
        FeedbackActivity screen = feedbackWithPicture(text, picture("feedback.jpg"));
        screen.findViewById(R.id.feedback_send_tv).performClick();
        waitUntil("the feedback", screen::isFinishing);
        assertEquals(screen.getString(R.string.feedback_success_title), toastText());
        JSONArray stored = Backend.get().data().getJSONArray("feedback");
        String content = stored.getJSONObject(stored.length() - 1).getString("content");
        // Stored content is the text, a newline, then the picture's URL under files/. nanoTime
        // makes the text unique, so the last stored entry can only be this one.
        assertTrue(content, content.startsWith(text + "\n" + Backend.get().baseUrl() + "files/"));
    }

    @Test
    public void pictureThatCannotBeDecodedIsTriedThreeTimesThenFailsWithoutSending() throws Exception {
        // Makes Robolectric reject data that is not a real image, so the text file cannot be
        // decoded.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        java.nio.file.Files.write(broken.toPath(), "not a picture".getBytes());
        // Stored feedback is counted before sending, with a missing array counted as 0, so an
        // equal count afterwards shows nothing was sent.
        int sent = Backend.get().data().optJSONArray("feedback") == null ? 0 : Backend.get().data().getJSONArray("feedback").length();
        FeedbackActivity screen = feedbackWithPicture("Broken picture", broken);
        screen.findViewById(R.id.feedback_send_tv).performClick();
        waitUntil("the failure", () -> ShadowToast.getLatestToast() != null
                && screen.getString(R.string.feed_bug_fail).equals(toastText()));
        // retryCount must reach 3 by the time feed_bug_fail is shown, and the screen stays open.
        assertEquals(3, screen.retryCount);
        assertFalse(screen.isFinishing());
        assertEquals(sent, Backend.get().data().optJSONArray("feedback") == null ? 0 : Backend.get().data().getJSONArray("feedback").length());
    }
}
