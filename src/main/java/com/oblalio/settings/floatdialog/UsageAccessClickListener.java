/*
 * Click handler for the usage access step. It records "userBean" as a pending step in the shared
 * flag map, then asks the owning dialog to open the system usage access settings screen.
 */
package com.oblalio.settings.floatdialog;

import android.content.Intent;
import android.view.View;

import com.oblalio.settings.install.service.GetTopPackageServer;

/**
 * Step 2: opens the usage access settings.
 */
final class UsageAccessClickListener implements View.OnClickListener {

    final FloatSettingDialog owner;

    UsageAccessClickListener(FloatSettingDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The flag is stored before startSettings, so the step is already marked when the settings
        // screen is launched.
        GetTopPackageServer.pendingFlags.put("userBean", Boolean.TRUE);
        owner.startSettings(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
    }
}
