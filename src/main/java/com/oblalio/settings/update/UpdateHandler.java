/*
 * Delivers download messages to CappUpdate: what 1 passes a percentage to updateProgress, and what
 * 2 calls onDownloadFinished.
 */
package com.oblalio.settings.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class UpdateHandler extends Handler {
    /**
     * A weak reference, so pending messages do not keep the activity alive.
     */
    private final WeakReference activityRef;

    public UpdateHandler(Activity activity) {
        this.activityRef = new WeakReference(activity);
    }

    public final void handleMessage(Message msg) {
        // The stored activity must be a CappUpdate, or this cast fails.
        CappUpdate cappUpdate = (CappUpdate) this.activityRef.get();
        if (cappUpdate != null && !cappUpdate.isFinishing()) {
            if (msg.what == 1) {
                cappUpdate.updateProgress(((Integer) msg.obj).intValue());
            } else if (msg.what == 2) {
                cappUpdate.onDownloadFinished();
            }
        }
    }
}
