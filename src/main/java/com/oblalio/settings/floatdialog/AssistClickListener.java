package com.oblalio.settings.floatdialog;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.oblalio.settings.install.service.GetTopPackageServer;

/**
 * Step 1: opens the accessibility settings.
 */
final class AssistClickListener implements View.OnClickListener {

    final FloatSettingDialog owner;

    AssistClickListener(FloatSettingDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The "userBean" flag is set before the settings page opens, marking this step in
        // GetTopPackageServer.pendingFlags.
        GetTopPackageServer.pendingFlags.put("userBean", Boolean.TRUE);
        owner.startSettings(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }
}
