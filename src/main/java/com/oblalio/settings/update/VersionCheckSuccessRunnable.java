/*
 * Posted on the UI thread to pass the static CappUpdate.versionInfo, set just before posting, to
 * the listener's onUpdateAvailable.
 */
package com.oblalio.settings.update;

final class VersionCheckSuccessRunnable implements Runnable {
    final VersionCheckRunnable parent;
    private final UpdateCallback listener;

    VersionCheckSuccessRunnable(VersionCheckRunnable versionCheckRunnable, UpdateCallback listener) {
        this.parent = versionCheckRunnable;
        this.listener = listener;
    }

    public final void run() {
        this.listener.onUpdateAvailable(CappUpdate.versionInfo);
    }
}
