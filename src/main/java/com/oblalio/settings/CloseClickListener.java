/*
 * Back-button handler for SettingFragment that finishes the fragment's hosting activity.
 */
package com.oblalio.settings;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    CloseClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().finish();
    }
}
