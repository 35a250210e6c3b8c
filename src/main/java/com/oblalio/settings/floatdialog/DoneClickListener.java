package com.oblalio.settings.floatdialog;

import android.view.View;

/**
 * Dismisses the guide, the same as the close button does.
 */
final class DoneClickListener implements View.OnClickListener {

    final FloatSettingDialog owner;

    DoneClickListener(FloatSettingDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dismiss();
    }
}
