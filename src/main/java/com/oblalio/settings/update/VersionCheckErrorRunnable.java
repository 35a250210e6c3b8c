/*
 * Posted on the UI thread when VersionCheckRunnable fails; reports onError to the parent's
 * listener if one is set.
 */
package com.oblalio.settings.update;

final class VersionCheckErrorRunnable implements Runnable {
    final VersionCheckRunnable parent;

    VersionCheckErrorRunnable(VersionCheckRunnable versionCheckRunnable) {
        this.parent = versionCheckRunnable;
    }

    public final void run() {
        if (this.parent.listener != null) {
            this.parent.listener.onError();
        }
    }
}
