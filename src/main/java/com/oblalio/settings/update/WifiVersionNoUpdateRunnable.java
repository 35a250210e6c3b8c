/*
 * Posted on the UI thread to report onNoUpdate; WifiVersionCheckRunnable creates it only with a
 * non-null listener.
 */
package com.oblalio.settings.update;

final class WifiVersionNoUpdateRunnable implements Runnable {
    final WifiVersionCheckRunnable parent;
    private final UpdateCallback listener;

    WifiVersionNoUpdateRunnable(WifiVersionCheckRunnable wifiVersionCheckRunnable, UpdateCallback listener) {
        this.parent = wifiVersionCheckRunnable;
        this.listener = listener;
    }

    public final void run() {
        this.listener.onNoUpdate();
    }
}
