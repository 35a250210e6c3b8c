/*
 * Checks the server for a newer version, makes sure its installer file is on the device, then
 * broadcasts the version. onStartCommand starts one worker thread at a time, guarded by the static
 * running flag, and the service stops itself when that thread ends, whether it succeeded or threw.
 * checkAndDownload reads the server version and asks for its details. It then reuses a file
 * already recorded for that version or downloads a new one, and records the id and path in
 * preferences. getDownloadId and getDownloadPath read those records back.
 */
package com.oblalio.settings.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.HttpClient;
import com.oblalio.library.util.HttpUtil;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.library.util.StorageUtils;
import com.oblalio.settings.model.VersionInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a new version of the app in the background while on Wi-Fi. The finished file is
 * recorded per version, and ACTION_DOWNLOAD_FINISHED is sent with the version, which opens the
 * update screen.
 */
public class WifiUpdateService extends Service {

    public static final String ACTION_DOWNLOAD_FINISHED = "com.oblalio.group.UpdateService.ACTION_DOWNLOAD_FINISHED";

    public static final String KEY_VERSION = "com.oblalio.group.UpdateService.KEY_VERSION";

    private static final String KEY_DOWNLOAD_ID = "wifi_update_download_id_";

    private static final String KEY_DOWNLOAD_PATH = "wifi_update_download_path_";

    /**
     * Set before the worker starts and cleared in its finally block; a start while it is set does
     * nothing.
     */
    private static boolean running;

    public static void start(Context context) {
        context.startService(new Intent(context, WifiUpdateService.class));
    }

    /**
     * The id of the download recorded for this version, or 0 when there is none.
     */
    public static long getDownloadId(Context context, VersionInfo info) {
        if (info == null) {
            return 0;
        }
        String id = PrefUtil.getString(context, KEY_DOWNLOAD_ID + info.getVersion());
        try {
            // A missing record and an unparsable one both give 0.
            return TextUtils.isEmpty(id) ? 0 : Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The file of a finished download, or "" when it is not there.
     */
    public static String getDownloadPath(Context context, long id) {
        String path = PrefUtil.getString(context, KEY_DOWNLOAD_PATH + id);
        // A recorded file that has since been deleted also gives "", which makes checkAndDownload
        // fetch it again.
        return !TextUtils.isEmpty(path) && new File(path).exists() ? path : "";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            running = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        checkAndDownload();
                    } catch (Exception e) {
                        // Any failure, such as non-numeric version text or a network error, ends
                        // the run here without a broadcast.
                        e.printStackTrace();
                    } finally {
                        running = false;
                        stopSelf();
                    }
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    private void checkAndDownload() throws Exception {
        Context context = getApplicationContext();
        String versionText = HttpUtil.get(AppConfig.VERSION_URL);
        if (TextUtils.isEmpty(versionText)) {
            return;
        }
        // Only a version above the built-in one goes on; for example, server 42 against
        // VERSION_CODE 41 continues.
        int serverVersion = Integer.parseInt(versionText.trim());
        if (serverVersion <= AppConfig.VERSION_CODE) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("app_version_inner", serverVersion);
        String json = HttpClient.post(RequestUtils.buildUrl(0, 134), params, null);
        // A reply without status counts as -1, so it ends the run like any other non-zero status.
        if (TextUtils.isEmpty(json) || new JSONObject(json).optInt("status", -1) != 0) {
            return;
        }
        VersionInfo info = VersionInfo.parse(context, json);
        if (info == null) {
            return;
        }
        long id = getDownloadId(context, info);
        String path = getDownloadPath(context, id);
        if (TextUtils.isEmpty(path)) {
            // A new download starts only when the network type is "1"; a file already on disk is
            // broadcast on any network.
            if (!"1".equals(CommonUtils.getNetworkType(context))) {
                return;
            }
            // The version number doubles as the download id, so the file is update_<version>.apk
            // and both records are keyed from it.
            id = info.getVersion();
            path = StorageUtils.getStoragePath() + StorageUtils.getAppDir() + File.separator + "update_" + id + ".apk";
            download(info.getDownloadUrl(), path);
            // Written only after download returns; a download that throws records nothing, so the
            // next run starts over.
            PrefUtil.putString(context, KEY_DOWNLOAD_ID + info.getVersion(), String.valueOf(id));
            PrefUtil.putString(context, KEY_DOWNLOAD_PATH + id, path);
        }
        info.setSavePath(path);
        Intent finished = new Intent(ACTION_DOWNLOAD_FINISHED);
        finished.putExtra(KEY_VERSION, info);
        sendBroadcast(finished);
    }

    private static void download(String url, String path) throws Exception {
        File target = new File(path);
        // Bytes go to a .part file first and are renamed at the end, so the final name appears
        // only after the whole body was written.
        File partial = new File(path + ".part");
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = connection.getInputStream();
            out = new FileOutputStream(partial);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            connection.disconnect();
        }
        if (!partial.renameTo(target)) {
            throw new IOException("cannot move " + partial + " to " + target);
        }
    }
}
