/*
 * Click handler bound to the modify-password row in SettingFragment. It keeps a reference to that
 * fragment.
 */
package com.oblalio.settings;

import android.view.View;

final class ModifyPasswordClickListener implements View.OnClickListener {

    final SettingFragment fragment;

    ModifyPasswordClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
    }
}
