/*
 * Posted on the UI thread when WifiVersionCheckRunnable fails; calls the parent's listener's
 * onError if it is set.
 */
package com.oblalio.settings.update;

final class WifiVersionErrorRunnable implements Runnable {
    final WifiVersionCheckRunnable parent;

    WifiVersionErrorRunnable(WifiVersionCheckRunnable wifiVersionCheckRunnable) {
        this.parent = wifiVersionCheckRunnable;
    }

    public final void run() {
        if (this.parent.listener != null) {
            this.parent.listener.onError();
        }
    }
}
