package com.oblalio.game;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** What the game area's tests share: the device's network and the download threads. */
public final class GameTesting {

    /** The active network: a ConnectivityManager TYPE_*, or -1 for none. */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. Any other type is reported as connected and
        // available.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Waits for the download threads to end (DownloadManager's runners, named game-download-<id>):
     * a removed download's runner still deletes its files and reports when it stops.
     */
    public static void awaitDownloadThreads() throws InterruptedException {
        // Only threads alive at this snapshot are waited for.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("game-download-")) {
                // Waits at most 10 seconds, so a runner that never ends fails the test instead of
                // hanging it.
                thread.join(10_000);
                assertFalse("download thread " + thread.getName() + " still running", thread.isAlive());
            }
        }
    }
}
