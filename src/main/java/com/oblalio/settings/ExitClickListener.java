/*
 * Click handler for the logout row. It delegates to SettingFragment.showExitDialog, which asks the
 * user to confirm.
 */
package com.oblalio.settings;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    ExitClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.showExitDialog();
    }
}
