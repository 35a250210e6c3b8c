/*
 * Click handler for the feedback row. It opens the feedback screen through SettingsNavigator with
 * the argument "0", from the fragment's activity.
 */
package com.oblalio.settings;

import android.view.View;

import com.oblalio.settings.floatdialog.SettingsNavigator;

final class FeedbackClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    FeedbackClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SettingsNavigator.openFeedback(fragment.getActivity(), "0");
    }
}
