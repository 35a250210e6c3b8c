/*
 * Saves the message-sound toggle under the single key "is_message_show". When checked, it stores
 * an empty value. When unchecked, it stores the user id followed by "ok"; user 42 gives "42ok".
 * String.valueOf turns a null id into "null", which gives "nullok".
 */
package com.oblalio.settings;

import android.widget.CompoundButton;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;

final class MessageSoundCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment fragment;

    MessageSoundCheckedListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.soundText.setText(fragment.getActivity().getResources().getString(R.string.setting_open_sound));
            PrefUtil.putString(fragment.getActivity(), "is_message_show", "");
        } else {
            fragment.soundText.setText(fragment.getActivity().getResources().getString(R.string.setting_close_sound));
            PrefUtil.putString(fragment.getActivity(), "is_message_show", new StringBuilder(String.valueOf(UserInfo.getUserId(fragment.getActivity()))).append("ok").toString());
        }
    }
}
