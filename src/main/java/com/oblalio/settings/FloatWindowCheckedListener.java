/*
 * Saves the floating-window toggle per user. The preference key is "float_window_open_status_key"
 * with the user id appended; for user 42, that gives "float_window_open_status_key42". The label
 * reuses the open and close sound strings.
 */
package com.oblalio.settings;

import android.widget.CompoundButton;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;

final class FloatWindowCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment fragment;

    FloatWindowCheckedListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.floatWindowText.setText(fragment.getActivity().getResources().getString(R.string.setting_open_sound));
            // When checked, an empty value is stored. When unchecked, "ok" is stored, so the two
            // states are told apart by that value.
            PrefUtil.putString(fragment.getActivity(), "float_window_open_status_key" + UserInfo.getUserId(fragment.getActivity()), "");
        } else {
            fragment.floatWindowText.setText(fragment.getActivity().getResources().getString(R.string.setting_close_sound));
            PrefUtil.putString(fragment.getActivity(), "float_window_open_status_key" + UserInfo.getUserId(fragment.getActivity()), "ok");
        }
    }
}
