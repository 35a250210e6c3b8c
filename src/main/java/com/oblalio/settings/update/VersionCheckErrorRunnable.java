package com.oblalio.settings.update;

final class VersionCheckErrorRunnable implements Runnable {
    final VersionCheckRunnable parent;

    VersionCheckErrorRunnable(VersionCheckRunnable versionCheckRunnable) {
        this.parent = versionCheckRunnable;
    }

    public final void run() {
    }
}
