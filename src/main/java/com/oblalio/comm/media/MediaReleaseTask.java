/*
 * Runnable that calls updateProgress on the held ProgressTimerTask's lItem when run.
 */
package com.oblalio.comm.media;

final class MediaReleaseTask implements Runnable {
    final ProgressTimerTask holder;

    MediaReleaseTask(ProgressTimerTask task) {
        this.holder = task;
    }

    @Override
    public final void run() {
        this.holder.lItem.updateProgress();
    }
}
