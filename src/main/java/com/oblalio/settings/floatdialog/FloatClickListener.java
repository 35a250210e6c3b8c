package com.oblalio.settings.floatdialog;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.oblalio.comm.util.RomUtils;
import com.oblalio.settings.install.service.GetTopPackageServer;

/**
 * Step 3: opens the ROM's float-window permission page (MIUI, Huawei, Meizu), else the app details.
 */
final class FloatClickListener implements View.OnClickListener {

    final FloatSettingDialog owner;

    FloatClickListener(FloatSettingDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The flag is set before leaving the app, as the other steps do.
        GetTopPackageServer.pendingFlags.put("openFloat", Boolean.TRUE);
        String pkg = owner.activity.getPackageName();
        Intent intent = new Intent();
        // An empty MIUI version name means not MIUI; MIUI is checked first, so it never reaches
        // the Huawei or Meizu checks.
        if (RomUtils.getMiuiVersionName().length() != 0) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", pkg);
        } else if (KeywordFilter.hasHuaweiAddViewMonitor(owner.activity)) {
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
        } else if (KeywordFilter.hasMeizuAppSec(owner.activity)) {
            intent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity"));
            intent.putExtra("packageName", pkg);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The app details screen takes the app as a "package:" URI of this package name.
            intent.setData(Uri.fromParts("package", pkg, null));
        }
        owner.startSettings(intent);
    }
}
