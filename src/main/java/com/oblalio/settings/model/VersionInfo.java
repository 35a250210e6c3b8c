package com.oblalio.settings.model;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.library.util.PrefUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;

/**
 * A new version of the app, as the version request (0/134) answers it in content: the inner
 * version code, its name, the update type ("1" = forced), the APK address and the notes. The
 * save path is where its APK lies once downloaded.
 */
public class VersionInfo implements Serializable {

    /**
     * Fixed, so instances written earlier still read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private int version;
    private String versionName;
    private String updateType;
    private String downloadUrl;
    private String description;
    private String savePath;

    /**
     * Null when the answer holds no content. An APK saved earlier for this version is taken up.
     */
    public static VersionInfo parse(Context context, String json) {
        try {
            JSONObject content = new JSONObject(json).optJSONObject("content");
            if (content == null) {
                return null;
            }
            VersionInfo info = new VersionInfo();
            // optInt gives 0 when the key is missing or not a number, and the saved-path key then
            // becomes "0_local_saved_path".
            info.version = content.optInt("app_version_inner");
            // optString gives "" for missing keys, so these fields are not null after parse.
            info.versionName = content.optString("app_version_name");
            info.updateType = content.optString("update_type");
            info.downloadUrl = content.optString("apk_url");
            info.description = content.optString("update_content");
            // Saved paths are kept per inner version. Version 57 reads "57_local_saved_path", so
            // an APK saved for another version is not taken.
            String saved = PrefUtil.getString(context, info.version + "_local_saved_path");
            // A path whose file is gone is ignored, leaving savePath null.
            if (!TextUtils.isEmpty(saved) && new File(saved).exists()) {
                info.savePath = saved;
            }
            return info;
        } catch (Exception e) {
            // Unparsable text also gives null, the same as an answer without content.
            e.printStackTrace();
            return null;
        }
    }

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateType() {
        return updateType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
