/*
 * Runnable that opens the home screen from the held activity and then finishes that activity;
 * ServerLoginCallback posts it with a delay after a failed login on the splash screen.
 */
package com.oblalio.aini.oauth;

import android.app.Activity;

import com.oblalio.comm.util.AppNavigator;

final class FinishActivityTask implements Runnable {
    final ServerLoginCallback parent;
    private final Activity activity;

    FinishActivityTask(ServerLoginCallback parent, Activity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppNavigator.openHome(this.activity);
        this.activity.finish();
    }
}
