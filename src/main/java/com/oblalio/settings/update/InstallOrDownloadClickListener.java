/*
 * Click handler that installs the update if its file is already saved and otherwise starts a fresh
 * download.
 */
package com.oblalio.settings.update;

import android.text.TextUtils;
import android.view.View;

import com.oblalio.library.util.InstallUtil;

import java.io.File;

final class InstallOrDownloadClickListener implements View.OnClickListener {
    final CappUpdate update;

    InstallOrDownloadClickListener(CappUpdate cappUpdate, byte b) {
        this(cappUpdate);
    }

    private InstallOrDownloadClickListener(CappUpdate cappUpdate) {
        this.update = cappUpdate;
    }

    public final void onClick(View v) {
        // An empty save path and a path with no file on disk both count as not downloaded, so
        // startDownload runs.
        if (TextUtils.isEmpty(CappUpdate.versionInfo.getSavePath()) || !new File(CappUpdate.versionInfo.getSavePath()).exists()) {
            this.update.startDownload();
        } else {
            InstallUtil.install(this.update.context, CappUpdate.versionInfo.getSavePath());
        }
    }
}
