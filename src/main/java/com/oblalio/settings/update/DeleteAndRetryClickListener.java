/*
 * Handles a retry click: deletes the file at the save path held in the shared static
 * CappUpdate.versionInfo, then has the owning CappUpdate start the download again.
 */
package com.oblalio.settings.update;

import android.view.View;

import com.oblalio.library.util.StorageUtils;

final class DeleteAndRetryClickListener implements View.OnClickListener {
    final CappUpdate update;

    DeleteAndRetryClickListener(CappUpdate cappUpdate, byte b) {
        this(cappUpdate);
    }

    private DeleteAndRetryClickListener(CappUpdate cappUpdate) {
        this.update = cappUpdate;
    }

    public final void onClick(View v) {
        StorageUtils.deleteFile(CappUpdate.versionInfo.getSavePath());
        this.update.startDownload();
    }
}
