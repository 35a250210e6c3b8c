/*
 * Handles a tap on the update row of DownGameSettingAcitivity. If CappUpdate reports a new version
 * whose package has already been downloaded, it opens the CappUpdate screen straight away.
 * Otherwise it starts an online version check, or shows a no-network toast when offline.
 */
package com.oblalio.settings;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.settings.update.CappUpdate;
import com.oblalio.settings.update.WifiUpdateService;
import com.oblalio.view.ToastDialogs;

final class CheckUpdateClickListener implements View.OnClickListener {
    final DownGameSettingAcitivity activity;

    CheckUpdateClickListener(DownGameSettingAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The shortcut needs all three checks to pass: a new version, a download id above 0, and a
        // non-empty download path. If any one fails, control falls through to the online check
        // below.
        if (CappUpdate.hasNewVersion(activity.mActivity)) {
            long updateVersion = WifiUpdateService.getDownloadId(activity.mActivity.getApplication(), CappUpdate.versionInfo);
            if (updateVersion > 0) {
                String path = WifiUpdateService.getDownloadPath(activity.mActivity.getApplication(), WifiUpdateService.getDownloadId(activity.mActivity.getApplication(), CappUpdate.versionInfo));
                if (!TextUtils.isEmpty(path)) {
                    Intent intent = new Intent(activity.mActivity, CappUpdate.class);
                    intent.putExtra("com.oblalio.group.UpdateService.KEY_VERSION", CappUpdate.versionInfo);
                    // This flag tells CappUpdate that the file is already on disk, so it can go
                    // straight to install.
                    intent.putExtra("com.oblalio.group.UpdateService.KEY_ALREADY_DOWNLOAD", true);
                    intent.putExtra("parent_flag", SettingFragment.class.getName());
                    activity.startActivity(intent);
                    return;
                }
            }
        }
        if (CommonUtils.isNetworkConnected(activity.mActivity)) {
            // A check starts only when no loading dialog is visible. This stops repeated taps from
            // starting parallel checks. DownGameUpdateListener receives the outcome.
            if (activity.loadingDialog == null || activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                DownGameSettingAcitivity.showCheckingDialog(activity);
                CappUpdate.checkVersion(activity.mActivity, new DownGameUpdateListener(this));
            }
        } else {
            ToastDialogs.showToast(activity.mActivity, activity.getResources().getString(R.string.comm_error_no_network));
        }
    }
}
