package com.oblalio.game;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalio.group.dd.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** What the game area's tests share: the device's network and the app's toasts. */
public final class GameTesting {

    /** The active network: a ConnectivityManager TYPE_*, or -1 for none. */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Waits for the download threads to end (DownloadManager's runners, named game-download-<id>):
     * a removed download's runner still deletes its files and reports when it stops.
     */
    public static void awaitDownloadThreads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("game-download-")) {
                thread.join(10_000);
                assertFalse("download thread " + thread.getName() + " still running", thread.isAlive());
            }
        }
    }

    /** The text of the newest toast; the app's toasts are custom views. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_txt)).getText().toString();
    }
}
