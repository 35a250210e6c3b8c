package com.oblalio.settings.floatdialog;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.oblalio.settings.install.service.GetTopPackageServer;

/**
 * Step 4: opens the MIUI hide-mode page; the step counts as done once the user has been there.
 */
final class HiddenClickListener implements View.OnClickListener {

    final FloatSettingDialog owner;

    HiddenClickListener(FloatSettingDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        GetTopPackageServer.pendingFlags.put("hiddenFloat", Boolean.TRUE);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.miui.powerkeeper",
                "com.miui.poweroptimize.hidemode.PowerHideModeActivity"));
        // When the first class does not resolve, the second name is used without checking it.
        if (owner.activity.getPackageManager().resolveActivity(intent, 0) == null) {
            intent.setComponent(new ComponentName("com.miui.powerkeeper",
                    "com.miui.powerkeeper.ui.PowerHideModeActivity"));
        }
        owner.startSettings(intent);
        // Closing is allowed as soon as the page is opened, without waiting for the user to come
        // back.
        FloatSettingDialog.allowClose(owner);
    }
}
