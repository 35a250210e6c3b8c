/*
 * On click, remembers where the update file was saved and opens the installer for it.
 */
package com.oblalio.settings.update;

import android.view.View;

import com.oblalio.library.util.InstallUtil;
import com.oblalio.library.util.PrefUtil;

final class SaveAndOpenUpdateListener implements View.OnClickListener {
    final CappUpdate update;

    SaveAndOpenUpdateListener(CappUpdate cappUpdate) {
        this.update = cappUpdate;
    }

    public final void onClick(View v) {
        // The key joins the version with a suffix, so version 57 is stored under
        // "57_local_saved_path".
        PrefUtil.putString(this.update.context, String.valueOf(CappUpdate.versionInfo.getVersion()) + "_local_saved_path", CappUpdate.versionInfo.getSavePath());
        InstallUtil.install(this.update.context, CappUpdate.versionInfo.getSavePath());
    }
}
