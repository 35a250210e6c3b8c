/*
 * Handles the earpiece-playback toggle. It updates the label text and passes the checked state to
 * CommUtils.setEarpiecePlayerVoice. It also fires when SettingFragment.onResume calls setChecked
 * on a changed state, and then writes that state back.
 */
package com.oblalio.settings;

import android.widget.CompoundButton;

import com.oblalio.comm.util.CommUtils;
import com.oblalio.group.dd.R;

final class PlayerVoiceCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment fragment;

    PlayerVoiceCheckedListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.playerVoiceText.setText(fragment.getActivity().getResources().getString(R.string.setting_open_sound));
            CommUtils.setEarpiecePlayerVoice(fragment.getActivity(), isChecked);
        } else {
            fragment.playerVoiceText.setText(fragment.getActivity().getResources().getString(R.string.setting_close_sound));
            CommUtils.setEarpiecePlayerVoice(fragment.getActivity(), isChecked);
        }
    }
}
