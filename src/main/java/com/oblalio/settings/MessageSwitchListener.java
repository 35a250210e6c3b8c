/*
 * Handles a tap on the message switch. The boolean from NotifySettingActivity.toggleMessageShow
 * picks both the switch image and the value written to the is_message_show preference.
 */
package com.oblalio.settings;

import android.view.View;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;

final class MessageSwitchListener implements View.OnClickListener {

	final NotifySettingActivity activity;
	
	MessageSwitchListener(NotifySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (NotifySettingActivity.toggleMessageShow(activity)) {
			activity.messageSwitchImg.setImageResource(R.drawable.setting_userfrieng_img_down);
			// An empty string means on; the current user id plus "ok" means off for that user.
			PrefUtil.putString(activity.getApplicationContext(), "is_message_show", "");
			
		} else {
			activity.messageSwitchImg.setImageResource(R.drawable.setting_userfrieng_img);
			// The current user's id goes into the value, so this off state applies only to that
			// account.
			PrefUtil.putString(activity.getApplicationContext(), "is_message_show",UserInfo.getCurrentUserId(activity) + "ok");
		}
	}

}
