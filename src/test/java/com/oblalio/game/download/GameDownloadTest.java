/*
 * Runs the game download flow end to end against the in-process Backend. It taps the download
 * button in the all-games and tools lists and checks the file DownloadManager writes, the
 * broadcasts, the installer intent, the reaction to PACKAGE_ADDED, and the launch. Other tests
 * cover pausing a download split into parts and resuming it from the ranges stored in
 * ThreadLoadInfoDao, matched against the backend's log of file requests. The rest cover a zip game
 * unpacked into its apk and obb, the notification when the icon cannot be fetched, the consent
 * dialog off Wi-Fi, having no network, and a file missing on the server. Before each test the
 * singletons are reset; after each test every task is removed and the download threads are
 * awaited.
 */
package com.oblalio.game.download;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.service.backend.Backend;
import com.oblalio.comm.broadcast.CommforApkInstalledBroadcast;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.detail.GameDetailActivity;
import com.oblalio.game.download.db.ThreadLoadInfoDao;
import com.oblalio.game.download.model.DownloadInfo;
import com.oblalio.game.download.model.ThreadLoadInfo;
import com.oblalio.game.manager.GameInstallManager;
import com.oblalio.game.more.AllGameActivity;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.AssistantToolActivity;
import com.oblalio.testing.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static com.oblalio.game.GameTesting.awaitDownloadThreads;
import static com.oblalio.game.GameTesting.network;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameDownloadTest extends AppTestBase {

    private Application app;
    private DownloadManager manager;

    /** The managers are process singletons; each test has its own application, so they start anew. */
    @Before
    public void onWifi() throws Exception {
        // Clears the static instance field of both managers by reflection, so getInstance builds
        // them again for this test's application.
        app = RuntimeEnvironment.getApplication();
        for (Class<?> type : new Class<?>[]{DownloadManager.class, GameInstallManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The network is set before the manager is created, so it starts on Wi-Fi.
        network(ConnectivityManager.TYPE_WIFI);
        manager = DownloadManager.getInstance(app);
    }

    @After
    public void removeDownloads() throws InterruptedException {
        // Removes every task with its id, URL and file path so nothing carries into the next test.
        for (Object o : manager.getDownloadList()) {
            DownloadInfo info = (DownloadInfo) o;
            manager.removeTask(info.getDownloadId(), info.getUrl(), info.getLocalPath(), 0);
        }
        // Waits for the download threads to end so none of them writes after the test.
        awaitDownloadThreads();
    }

    private static AllGameActivity allGames() {
        AllGameActivity activity = Robolectric.buildActivity(AllGameActivity.class).setup().get();
        // Row 1003 appearing means the game list has loaded.
        waitUntil("game rows", () -> row(activity, "1003") != null);
        return activity;
    }

    /** The row of the game in the all-games list (or the tools list), as the list builds it when it shows. */
    private static View row(Activity activity, String gameId) {
        // The tools screen keeps its rows in a different list view from the all-games screen.
        ListView list = (ListView) activity.findViewById(activity instanceof AssistantToolActivity
                ? R.id.id_newmylist : R.id.id_lv_game_download_list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof GameInfo && gameId.equals(((GameInfo) item).getGameId())) {
                // getView builds a new row bound to the current item, so its button shows the
                // state at the moment of the call. The tests therefore call row again after each
                // change.
                return adapter.getView(i, null, list);
            }
        }
        return null;
    }

    private static String tapRow(Activity activity, String gameId) {
        View row = row(activity, gameId);
        // Clicks the button area, then reads the label of the same row view, which the click
        // updates.
        row.findViewById(R.id.pbgg_v_wrap).performClick();
        return buttonText(row);
    }

    private static String buttonText(View row) {
        android.view.ViewGroup button = (android.view.ViewGroup) row.findViewById(R.id.red_item_game_download_btn);
        // The label is the button's second child.
        return ((TextView) button.getChildAt(1)).getText().toString();
    }

    /**
     * Fetches the file exactly as the backend serves it, to compare against what was written.
     */
    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Returns the last broadcast with the action, or null when there is none.
     */
    private Intent lastBroadcast(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }

    @Test
    public void seededGameDownloadsToItsFileIsInstalledAndLaunches() throws Exception {
        AllGameActivity activity = allGames();
        tapRow(activity, "1001");
        // The task reads as done (4) once its bytes are in; the broadcast comes when its file is whole.
        waitUntil("download done", () -> lastBroadcast(DownloadButtonHelper.DOWNLOAD_CHANGE_ACTION) != null);
        assertEquals("1001", lastBroadcast(DownloadButtonHelper.DOWNLOAD_CHANGE_ACTION).getStringExtra("gameId"));
        assertEquals(4, manager.getState("1001"));
        DownloadInfo info = manager.getDownloadInfo("1001");
        // The written file must equal the served bytes, and the stored part ranges for the URL are
        // cleared once it completes.
        assertArrayEquals(served(info.getUrl()), Files.readAllBytes(new File(info.getLocalPath()).toPath()));
        assertTrue(ThreadLoadInfoDao.getInstance(app).findByUrl(info.getUrl()).isEmpty());

        // A finished download offers install. Tapping it starts the installer and switches the
        // label to installing.
        assertEquals(app.getString(R.string.game_install_txt), buttonText(row(activity, "1001")));
        assertEquals(app.getString(R.string.game_installing_txt), tapRow(activity, "1001"));
        Intent install = shadowOf(app).getNextStartedActivity();
        // The installer is a VIEW intent with the apk MIME type and the downloaded file's path.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(info.getLocalPath(), install.getData().getPath());
        assertEquals("1001", lastBroadcast(GameInstallManager.ACTION_INSTALLING).getStringExtra("gameId"));
        assertTrue(CommforApkInstalledBroadcast.isInstalling("com.example.starrunner"));

        // After the system install, the installed broadcast is sent, the installing mark is
        // cleared, and the button offers start. Tapping it launches the package.
        installedBySystem("com.example.starrunner");
        assertEquals("1001", lastBroadcast(GameInstallManager.ACTION_INSTALLED).getStringExtra("gameId"));
        assertFalse(CommforApkInstalledBroadcast.isInstalling("com.example.starrunner"));
        assertEquals(app.getString(R.string.game_start_txt), tapRow(activity, "1001"));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.starrunner", launch.getComponent().getPackageName());
    }

    @Test
    public void anAssistantToolDownloadsAndInstallsLikeAGame() {
        AssistantToolActivity activity = Robolectric.buildActivity(AssistantToolActivity.class).setup().get();
        waitUntil("tool rows", () -> row(activity, "2001") != null);
        // The tool row goes through the same download and installer path as a game.
        tapRow(activity, "2001");
        waitUntil("download done", () -> lastBroadcast(DownloadButtonHelper.DOWNLOAD_CHANGE_ACTION) != null);
        assertEquals("2001", lastBroadcast(DownloadButtonHelper.DOWNLOAD_CHANGE_ACTION).getStringExtra("gameId"));
        assertEquals(app.getString(R.string.game_installing_txt), tapRow(activity, "2001"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(manager.getDownloadInfo("2001").getLocalPath(), install.getData().getPath());
    }

    /**
     * What Android does once the user confirms the installer: the package is there and PACKAGE_ADDED
     * reaches the manifest's receiver (handed to it directly: under Robolectric this system broadcast
     * does not reach it).
     */
    private void installedBySystem(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        // An activity named after the package plus ".Main", with a MAIN/LAUNCHER filter, lets the
        // package manager resolve something to launch.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        new CommforApkInstalledBroadcast().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    @Test
    public void pausedSplitDownloadResumesFromItsStoredRanges() throws Exception {
        AllGameActivity activity = allGames();
        tapRow(activity, "1002");
        // Tapping again once some bytes are in pauses the download. The label offers resume and
        // the state is 3.
        waitUntil("some bytes", () -> manager.getDownloadInfo("1002").getCompleteSize() > 0);
        assertEquals(app.getString(R.string.game_resume_txt), tapRow(activity, "1002"));
        assertEquals(3, manager.getState("1002"));
        // The ranges are read only after the runner stops, so they no longer change.
        waitUntil("runner stopped", () -> !DownloadManager.isDownloading());
        DownloadInfo info = manager.getDownloadInfo("1002");
        List<ThreadLoadInfo> ranges = ThreadLoadInfoDao.getInstance(app).findByUrl(info.getUrl());
        // The download is split into 5 stored ranges.
        assertEquals(5, ranges.size());
        int stored = 0;
        List<String> expected = new ArrayList<>();
        for (ThreadLoadInfo range : ranges) {
            stored += range.getCompleteSize();
            // Each part should resume from start plus bytes done, up to its end. For example,
            // start 0, done 100 and end 999 give "1002.apk bytes=100-999".
            expected.add("1002.apk bytes=" + (range.getStartPos() + range.getCompleteSize()) + "-" + range.getEndPos());
        }
        // The parts add up to the download's progress, which is more than zero and less than the
        // whole.
        assertEquals(info.getCompleteSize(), stored);
        assertTrue(stored > 0 && stored < info.getTotalSize());
        assertEquals(app.getString(R.string.game_resume_txt), buttonText(row(activity, "1002")));

        List<String> requests = Backend.get().fileRequests();
        // Only requests made after this point are checked.
        int before = requests.size();
        tapRow(activity, "1002");
        waitUntil("download done", () -> lastBroadcast(DownloadButtonHelper.DOWNLOAD_CHANGE_ACTION) != null);
        assertEquals("1002", lastBroadcast(DownloadButtonHelper.DOWNLOAD_CHANGE_ACTION).getStringExtra("gameId"));
        assertEquals(4, manager.getState("1002"));
        // The finished file must be exactly the total size.
        assertEquals(info.getTotalSize(), new File(info.getLocalPath()).length());
        // Reading each entry checks its CRC: a part joined in the wrong place or short fails here.
        try (ZipInputStream apk = new ZipInputStream(new java.io.FileInputStream(info.getLocalPath()))) {
            for (ZipEntry entry; (entry = apk.getNextEntry()) != null; ) {
                apk.readAllBytes();
            }
        }
        List<String> resumed = new ArrayList<>();
        for (String request : requests.subList(before, requests.size())) {
            // Requests with no range, or ranges from 0 to the end, are left out; what remains must
            // be exactly the five resumed ranges.
            if (request.contains("=") && !request.endsWith("=0-")) {
                resumed.add(request);
            }
        }
        // Both lists are sorted because the parts can send their requests in any order.
        resumed.sort(null);
        expected.sort(null);
        assertEquals(expected, resumed);
    }

    @Test
    public void gameWhoseIconCannotBeFetchedStillGetsItsDownloadNotification() throws Exception {
        JSONObject game = Backend.get().data().getJSONArray("games").getJSONObject(0);
        synchronized (Backend.get().data()) {
            // Points the first seeded game's icon at a file the backend lacks; finally clears it
            // afterwards.
            game.put("game_icon_url", Backend.get().baseUrl() + "files/no-such-icon.png");
        }
        try {
            tapRow(allGames(), "1001");
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification id is the game id, 1001.
            waitUntil("the notification", () -> shadowOf(notifications).getNotification(1001) != null);
        } finally {
            synchronized (Backend.get().data()) {
                game.put("game_icon_url", "");
            }
        }
    }

    @Test
    public void zipGameIsUnpackedAndItsNotificationOpensTheInstaller() throws Exception {
        AllGameActivity activity = allGames();
        tapRow(activity, "1003");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("download, unpacking and notification", () -> shadowOf(notifications).getNotification(1003) != null);
        DownloadInfo info = manager.getDownloadInfo("1003");
        // The zip download ends in status 4 and the button offers install.
        assertEquals(4, info.getStatus());
        assertEquals(app.getString(R.string.game_install_txt), buttonText(row(activity, "1003")));
        // The unpacked apk's path is stored in preferences under "APK_PATH_" followed by the zip's
        // local path.
        String apk = PrefUtil.getString(app, "APK_PATH_" + info.getLocalPath());
        byte[] packed = null;
        byte[] obb = null;
        // Reads the served zip to find the apk and obb bytes that unpacking must reproduce.
        try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(served(info.getUrl())))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.getName().endsWith(".apk")) {
                    packed = zip.readAllBytes();
                } else if (entry.getName().endsWith(".obb")) {
                    obb = zip.readAllBytes();
                }
            }
        }
        assertArrayEquals(packed, Files.readAllBytes(new File(apk).toPath()));
        // The obb is copied under external storage to Android/obb/<package>/main.1.<package>.obb.
        File copied = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.example.deepquest/main.1.com.example.deepquest.obb");
        assertArrayEquals(obb, Files.readAllBytes(copied.toPath()));

        PendingIntent click = shadowOf(notifications).getNotification(1003).contentIntent;
        // Sending the notification's intent and idling the looper starts the installer for the
        // unpacked apk, and the label switches to installing.
        click.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(apk, install.getData().getPath());
        assertEquals(app.getString(R.string.game_installing_txt), buttonText(row(activity, "1003")));
    }

    @Test
    public void downloadWaitsForConsentOffWifiAndForANetwork() {
        AllGameActivity activity = allGames();
        // On mobile data, the tap shows a tips dialog and no task exists until it is confirmed.
        network(ConnectivityManager.TYPE_MOBILE);
        tapRow(activity, "1001");
        assertFalse(manager.hasTask("1001"));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        tips.findViewById(R.id.tips_dialog_confirm).performClick();
        assertTrue(manager.hasTask("1001"));

        // With no network, the tap only shows the no-network toast.
        network(-1);
        tapRow(activity, "1003");
        assertFalse(manager.hasTask("1003"));
        assertEquals(app.getString(R.string.comm_error_no_network), toastText());
    }

    @Test
    public void fileMissingOnTheServerIsToldAndTheButtonOffersTheDownloadAgain() throws Exception {
        JSONArray games = Backend.get().data().getJSONArray("games");
        // A game whose apk URL names a file the backend does not have; finally removes it
        // afterwards.
        JSONObject gone = new JSONObject().put("game_id", "1099").put("game_name", "Gone Game")
                .put("game_apk_name", "com.example.gone").put("game_apk_url", Backend.get().baseUrl() + "files/1099.apk");
        synchronized (Backend.get().data()) {
            games.put(gone);
        }
        try {
            Intent intent = new Intent(app, GameDetailActivity.class).putExtra("game_detail_id", "1099");
            GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
            // The header is built after the game loads, so the test waits for its download button.
            waitUntil("header", () -> detail.findViewById(R.id.game_header_download_btn) != null);
            android.view.ViewGroup button = (android.view.ViewGroup) detail.findViewById(R.id.game_header_download_btn);
            button.performClick();
            waitUntil("error", () -> {
                // Each check idles the main looper 50 ms so the posted error toast gets shown.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                return app.getString(R.string.download_url_error).equals(toastText());
            });
            // The failed download leaves no task, and the button offers the download again.
            assertFalse(manager.hasTask("1099"));
            assertEquals(app.getString(R.string.game_download_txt), ((TextView) button.getChildAt(1)).getText().toString());
        } finally {
            synchronized (Backend.get().data()) {
                games.remove(games.length() - 1);
            }
        }
    }
}
