/*
 * Posted on the UI thread to hand the static CappUpdate.versionInfo, filled just before posting,
 * to onUpdateAvailable.
 */
package com.oblalio.settings.update;

final class WifiVersionSuccessRunnable implements Runnable {
    final WifiVersionCheckRunnable parent;
    private final UpdateCallback listener;

    WifiVersionSuccessRunnable(WifiVersionCheckRunnable wifiVersionCheckRunnable, UpdateCallback listener) {
        this.parent = wifiVersionCheckRunnable;
        this.listener = listener;
    }

    public final void run() {
        this.listener.onUpdateAvailable(CappUpdate.versionInfo);
    }
}
