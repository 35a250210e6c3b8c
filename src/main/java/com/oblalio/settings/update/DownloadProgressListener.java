/*
 * Turns download progress callbacks into Handler messages for CappUpdate: what 1 carries a whole
 * percentage, what 2 signals completion, and UpdateHandler maps them to screen updates.
 */
package com.oblalio.settings.update;

import android.os.Message;

import com.oblalio.library.callback.DownloadListener;

final class DownloadProgressListener implements DownloadListener {
    int lastPercent;
    final CappUpdate update;

    DownloadProgressListener(CappUpdate cappUpdate) {
        this.update = cappUpdate;
        // Starting at -1 lets the first report, even 0%, post a message.
        this.lastPercent = -1;
    }

    public final void onStart() {
    }

    public final void onProgress(long completedSize, long totalSize) {
        if (totalSize <= 0) {
            return;
        }
        // The multiplication is done in long before dividing, so 512 of 2048 bytes gives 25.
        int percent = (int) ((100 * completedSize) / totalSize);
        // Only post a message when the whole percentage changes
        if (percent != this.lastPercent) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = Integer.valueOf(percent);
            this.update.handler.sendMessage(msg);
            this.lastPercent = percent;
        }
    }

    public final void update() {
        this.update.handler.sendEmptyMessage(2);
    }
}
