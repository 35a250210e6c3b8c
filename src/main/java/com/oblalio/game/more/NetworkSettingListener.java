/*
 * Opens the system wireless settings screen on tap. It starts from the activity, so no new-task
 * flag is needed.
 */
package com.oblalio.game.more;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Without network, opens the system's network settings.
 */
final class NetworkSettingListener implements View.OnClickListener {

    final AllGameActivity activity;

    NetworkSettingListener(AllGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
