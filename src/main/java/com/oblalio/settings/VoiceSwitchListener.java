/*
 * Handles a tap on the voice switch. The boolean from NotifySettingActivity.toggleVoiceShow picks
 * the switch image and the is_voice_show preference value. A true result stores the current user
 * id plus "ok", a false one an empty string, the opposite pairing to the message switch.
 */
package com.oblalio.settings;

import android.view.View;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;

final class VoiceSwitchListener implements View.OnClickListener {

	final NotifySettingActivity activity;
	
	VoiceSwitchListener(NotifySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (NotifySettingActivity.toggleVoiceShow(activity)) {
			activity.voiceSwitchImg.setImageResource(R.drawable.setting_userfrieng_img_down);
			PrefUtil.putString(activity.getApplicationContext(), "is_voice_show",UserInfo.getCurrentUserId(activity) + "ok");
		} else {
			activity.voiceSwitchImg.setImageResource(R.drawable.setting_userfrieng_img);
			PrefUtil.putString(activity.getApplicationContext(), "is_voice_show", "");
		}
	}

}
