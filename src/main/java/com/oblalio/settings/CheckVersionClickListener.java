/*
 * Handles a tap on the check-version row of SettingFragment. If an update is already known, it
 * opens the CappUpdate screen directly. Otherwise it shows a progress dialog and asks CappUpdate
 * to check, and the answer reaches SettingFragment.onCheckVersionResult through
 * CheckVersionResultListener.
 */
package com.oblalio.settings;

import android.content.Intent;
import android.view.View;

import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.settings.update.CappUpdate;
import com.oblalio.view.LoadingDialog;
import com.oblalio.view.ToastDialogs;

final class CheckVersionClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    CheckVersionClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // A known update skips the network entirely, so this branch works offline.
        if (CappUpdate.hasNewVersion(fragment.getActivity())) {
            fragment.startActivity(new Intent(fragment.getActivity(), CappUpdate.class).putExtra("parent_flag", SettingFragment.class.getName()));
            return;
        }
        if (CommonUtils.isNetworkConnected(fragment.getActivity())) {
            // A new check starts only when no progress dialog is visible, so repeated taps start a
            // single check. onCheckVersionResult releases the dialog.
            if (fragment.progressDialog == null || fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
                fragment.progressDialog = new LoadingDialog(fragment.getActivity(), (byte) 0);
                fragment.progressDialog.show(fragment.resources.getString(R.string.check_version_loading));
                CappUpdate.checkVersion(fragment.getActivity(), new CheckVersionResultListener(this));
                return;
            }
            return;
        }
        ToastDialogs.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.comm_error_no_network));
    }
}
