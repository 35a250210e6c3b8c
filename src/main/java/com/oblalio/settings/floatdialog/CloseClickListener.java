package com.oblalio.settings.floatdialog;

import android.view.View;

/**
 * Dismisses the guide dialog and starts no further step.
 */
final class CloseClickListener implements View.OnClickListener {

    final FloatSettingDialog owner;

    CloseClickListener(FloatSettingDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dismiss();
    }
}
