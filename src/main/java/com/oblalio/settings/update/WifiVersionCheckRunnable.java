/*
 * Runs the same version check as VersionCheckRunnable, plus one step. After caching the update
 * details, it asks WifiUpdateService for a download id for that version. When that id is positive
 * and maps to a non-empty path, the path is stored in CappUpdate.versionInfo. Outcomes are posted
 * through Activity.runOnUiThread as Wifi no-update, error or success runnables, so the context
 * must be an Activity.
 */
package com.oblalio.settings.update;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.library.util.HttpClient;
import com.oblalio.library.util.HttpUtil;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.model.VersionInfo;
import com.oblalio.settings.floatdialog.FloatJsonParser;

import java.util.HashMap;
import java.util.Map;

final class WifiVersionCheckRunnable implements Runnable {
    private final Context context;
    final UpdateCallback listener;

    WifiVersionCheckRunnable(Context context, UpdateCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public final void run() {
        try {
            String newVersionResponse = HttpUtil.get(AppConfig.VERSION_URL);
            if (!TextUtils.isEmpty(newVersionResponse)) {
                // Stripping line breaks, tabs and carriage returns turns "57\n" into 57; any other
                // stray text throws and is posted as an error.
                int newServerVersion = Integer.valueOf(newVersionResponse.replaceAll("\n", "").replaceAll("\t", "").replaceAll("\r", "")).intValue();
                // Zero, or a version not above VERSION_CODE, is no update; without a listener the
                // method returns without storing anything.
                if (newServerVersion == 0 || newServerVersion <= AppConfig.VERSION_CODE) {
                    if (this.listener != null) {
                        PrefUtil.putString(this.context, "notify_redpoint_version", "1");
                        ((Activity) this.context).runOnUiThread(new WifiVersionNoUpdateRunnable(this, this.listener));
                        return;
                    }
                    return;
                }
                // The red-point flag is set to "0" only when shouldShowRedPoint allows it; it
                // becomes "1" on the no-update path.
                if (CappUpdate.shouldShowRedPoint(this.context)) {
                    PrefUtil.putString(this.context, "notify_redpoint_version", "0");
                }
                PrefUtil.putString(this.context, "notify_type_new_version", String.valueOf(newServerVersion));
                Map<String, Object> parames = new HashMap();
                parames.put("app_version_inner", Integer.valueOf(newServerVersion));
                String jsonStr = HttpClient.post(RequestUtils.buildUrl(0, 134), parames, null);
                // An empty reply or a status other than 1 is reported as an error before anything
                // is parsed.
                if (TextUtils.isEmpty(jsonStr) || FloatJsonParser.parseStatus(jsonStr) != 1) {
                    ((Activity) this.context).runOnUiThread(new WifiVersionErrorRunnable(this));
                    return;
                }
                CappUpdate.versionInfo = VersionInfo.parse(this.context, jsonStr);
                // Both cache entries use the raw response, so a trailing line break stays in the
                // key.
                PrefUtil.putString(this.context, String.valueOf(newVersionResponse) + "_new_version_json", jsonStr);
                PrefUtil.putString(this.context, "server_version_code", newVersionResponse);
                // Reuse an apk that was already downloaded over wifi
                long fileSize = WifiUpdateService.getDownloadId(this.context, CappUpdate.versionInfo);
                // Only a positive id is looked up; an empty path leaves the parsed save path
                // unchanged.
                if (fileSize > 0) {
                    String savePath = WifiUpdateService.getDownloadPath(this.context, fileSize);
                    if (!TextUtils.isEmpty(savePath)) {
                        CappUpdate.versionInfo.setSavePath(savePath);
                    }
                }
                if (this.listener != null) {
                    ((Activity) this.context).runOnUiThread(new WifiVersionSuccessRunnable(this, this.listener));
                }
            } else {
                ((Activity) this.context).runOnUiThread(new WifiVersionErrorRunnable(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((Activity) this.context).runOnUiThread(new WifiVersionErrorRunnable(this));
        }
    }
}
