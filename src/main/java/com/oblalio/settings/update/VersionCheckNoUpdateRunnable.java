/*
 * Posted on the UI thread to report onNoUpdate; VersionCheckRunnable creates it only with a
 * non-null listener, so no null check is made.
 */
package com.oblalio.settings.update;

final class VersionCheckNoUpdateRunnable implements Runnable {
    final VersionCheckRunnable parent;
    private final UpdateCallback listener;

    VersionCheckNoUpdateRunnable(VersionCheckRunnable versionCheckRunnable, UpdateCallback listener) {
        this.parent = versionCheckRunnable;
        this.listener = listener;
    }

    public final void run() {
        this.listener.onNoUpdate();
    }
}
