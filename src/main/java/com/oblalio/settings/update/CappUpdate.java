/*
 * Update activity that shows a new version and downloads and installs its APK. It gets a
 * VersionInfo from its start intent, from the static field, or from a reply saved in preferences,
 * and finishes at once when none is found. ApkDownloadThread fetches the APK to a fixed path,
 * reports progress through a DownloadListener and writes the saved path into the shared static
 * VersionInfo. After that the activity switches its buttons to install and retry. Static helpers
 * start the background version checks and compare the stored server version code with this app's
 * code.
 */
package com.oblalio.settings.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.BaseActivity;
import com.oblalio.group.dd.R;
import com.oblalio.library.callback.DownloadListener;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.library.util.StorageUtils;
import com.oblalio.settings.model.VersionInfo;
import com.oblalio.view.ToastDialogs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Update screen: shows the new version and downloads and installs its APK. Also runs the version
 * checks (version.txt, then 0/134 when the server has a newer version).
 */
public class CappUpdate extends BaseActivity {

    /**
     * Static, so it outlives the activity. A later start without an extra reuses it, and the
     * download thread writes the save path into it.
     */
    public static VersionInfo versionInfo;

    Context context;
    Handler handler;
    View progressBar;
    TextView progressText;
    View buttonLayout;
    private Button installButton;
    private Button retryButton;

    public static void checkVersion(Context context, UpdateCallback callback) {
        // Each call starts a new thread, so two checks can run at the same time.
        new Thread(new VersionCheckRunnable(context, callback)).start();
    }

    public static void checkUpdate(Activity activity, UpdateCallback callback) {
        new Thread(new WifiVersionCheckRunnable(activity, callback)).start();
    }

    /**
     * True when the last check found a server version newer than this app.
     */
    public static boolean hasNewVersion(Context context) {
        String code = PrefUtil.getString(context, "server_version_code").trim();
        try {
            // For example, a stored "57" with VERSION_CODE 56 gives true. "abc" gives false
            // through the catch, and an empty string gives false before parsing.
            return !TextUtils.isEmpty(code) && Integer.parseInt(code) > AppConfig.VERSION_CODE;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * True unless the red point of a new version is already pending (pref "0").
     */
    public static boolean shouldShowRedPoint(Context context) {
        // Any value other than exactly "0" gives true, including an empty string or null.
        return !"0".equals(PrefUtil.getString(context, "notify_redpoint_version"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        Serializable extra = intent.getSerializableExtra(WifiUpdateService.KEY_VERSION);
        // An extra of the right type replaces any VersionInfo left in the static field.
        if (extra instanceof VersionInfo) {
            versionInfo = (VersionInfo) extra;
        }
        if (versionInfo == null) {
            // Fallback: the reply JSON is stored under the server version code plus
            // "_new_version_json", so code 57 reads 57_new_version_json.
            String code = PrefUtil.getString(this, "server_version_code");
            versionInfo = VersionInfo.parse(this, PrefUtil.getString(this, code + "_new_version_json"));
        }
        if (versionInfo == null) {
            // With no version to show, the activity finishes before setContentView, so no views
            // are touched.
            finish();
            return;
        }
        // When parse found no saved APK, this looks up a finished download through
        // WifiUpdateService for this version.
        if (TextUtils.isEmpty(versionInfo.getSavePath())) {
            String saved = WifiUpdateService.getDownloadPath(this, WifiUpdateService.getDownloadId(this, versionInfo));
            if (!TextUtils.isEmpty(saved)) {
                versionInfo.setSavePath(saved);
            }
        }
        setContentView(R.layout.capp_update_activity);
        handler = new UpdateHandler(this);
        progressBar = findViewById(R.id.update_progress_bar);
        progressText = (TextView) findViewById(R.id.update_progress_tv);
        buttonLayout = findViewById(R.id.update_button_layout);
        installButton = (Button) findViewById(R.id.update_install_btn);
        retryButton = (Button) findViewById(R.id.update_retry_btn);
        // Falls back to the inner version code, such as 57, when the reply had no version name.
        String name = TextUtils.isEmpty(versionInfo.getVersionName()) ? String.valueOf(versionInfo.getVersion()) : versionInfo.getVersionName();
        ((TextView) findViewById(R.id.update_title_tv)).setText(getString(R.string.update_new_version, name));
        ((TextView) findViewById(R.id.update_desc_tv)).setText(versionInfo.getDescription());
        View laterButton = findViewById(R.id.update_later_btn);
        laterButton.setOnClickListener(new UpdateLaterClickListener(this));
        // Update type "1" hides the later button, so the screen cannot be dismissed that way.
        if ("1".equals(versionInfo.getUpdateType())) {
            laterButton.setVisibility(View.GONE);
        }
        // Goes straight to the install buttons only when the intent says the APK is downloaded and
        // a save path is known.
        if (intent.getBooleanExtra("com.oblalio.group.UpdateService.KEY_ALREADY_DOWNLOAD", false)
                && !TextUtils.isEmpty(versionInfo.getSavePath())) {
            showInstallButtons();
        } else {
            installButton.setOnClickListener(new InstallOrDownloadClickListener(this, (byte) 0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is "1" only between onResume and onPause of this screen.
        PrefUtil.putString(this, "cappupdate_visible", "1");
    }

    @Override
    protected void onPause() {
        // The flag is cleared before super.onPause runs.
        PrefUtil.putString(this, "cappupdate_visible", "");
        super.onPause();
    }

    @Override
    protected boolean autoRegisterWifiUpdateReceiver() {
        return false;
    }

    private void showInstallButtons() {
        installButton.setText(R.string.update_install);
        // After a download, the main button installs and the retry button appears beside it.
        installButton.setOnClickListener(new SaveAndOpenUpdateListener(this));
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new DeleteAndRetryClickListener(this, (byte) 0));
    }

    final void startDownload() {
        // The buttons stay hidden and the progress starts at 0 while the thread runs.
        buttonLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        updateProgress(0);
        // The path is fixed per version, so version 57 gives the storage path, the app dir, then
        // /update_57.apk. A retry writes the same file again.
        String path = StorageUtils.getStoragePath() + StorageUtils.getAppDir() + File.separator + "update_" + versionInfo.getVersion() + ".apk";
        new ApkDownloadThread(this, versionInfo.getDownloadUrl(), path, new DownloadProgressListener(this)).start();
    }

    final void updateProgress(int percent) {
        ((ProgressBar) progressBar).setProgress(percent);
        // The percent is a format argument, so 40 fills R.string.update_progress with 40.
        progressText.setText(getString(R.string.update_progress, percent));
    }

    final void onDownloadFinished() {
        // Hiding the progress goes through the handler, while the buttons change at once.
        handler.post(new HideProgressRunnable(this));
        showInstallButtons();
        // Runs the newly set install listener at once, without waiting for a tap.
        installButton.performClick();
    }

    final void onDownloadFailed() {
        handler.post(new HideProgressRunnable(this));
        ToastDialogs.showToast(this, getString(R.string.update_download_failed));
    }

    /**
     * Fetches the APK to a ".part" file and moves it into place when complete.
     */
    static final class ApkDownloadThread extends Thread {
        private final CappUpdate update;
        private final String url;
        private final String path;
        private final DownloadListener listener;

        ApkDownloadThread(CappUpdate update, String url, String path, DownloadListener listener) {
            this.update = update;
            this.url = url;
            this.path = path;
            this.listener = listener;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            InputStream in = null;
            OutputStream out = null;
            // Bytes go to path + ".part", so a broken download never leaves a partial APK under
            // the final name.
            File partial = new File(path + ".part");
            try {
                // Creates the directory chain. The result is not checked, so a failure shows up
                // when the output file is opened.
                partial.getParentFile().mkdirs();
                listener.onStart();
                connection = (HttpURLConnection) new URL(url).openConnection();
                // 15 s to connect and 30 s per read. A timeout throws and ends the download
                // through the catch.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                // getContentLength gives -1 when the server sends no length, and the listener gets
                // that value as the total.
                long total = connection.getContentLength();
                in = connection.getInputStream();
                out = new FileOutputStream(partial);
                byte[] buffer = new byte[8192];
                long completed = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    completed += read;
                    // Called once per read of up to 8192 bytes, so a 1 MB file gives at least 128
                    // calls.
                    listener.onProgress(completed, total);
                }
                out.close();
                // Closed and set to null before the rename, so the file is complete on disk and
                // finally does not close it again.
                out = null;
                File target = new File(path);
                // Any old file at the target is removed first, because renameTo can fail when the
                // target exists.
                target.delete();
                if (!partial.renameTo(target)) {
                    // A failed rename takes the same failure path as any download error.
                    throw new java.io.IOException("cannot move " + partial);
                }
                // Sets the path on the shared static VersionInfo, from this background thread.
                versionInfo.setSavePath(path);
                listener.update();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure deletes the partial file and reports back on the UI thread.
                partial.delete();
                update.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when the activity is finishing, so a closing screen shows no
                        // toast.
                        if (!update.isFinishing()) {
                            update.onDownloadFailed();
                        }
                    }
                });
            } finally {
                try {
                    // On success out is already null, so only in is still open here.
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (connection != null) {
                    // Disconnect sits outside the inner try, so it runs even when closing a stream
                    // threw.
                    connection.disconnect();
                }
            }
        }
    }
}
