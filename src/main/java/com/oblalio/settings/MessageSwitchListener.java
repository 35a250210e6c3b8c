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
			// The stored value ties the on state to the current user by appending "ok" to that
			// user's id; an empty string means off.
			PrefUtil.putString(activity.getApplicationContext(), "is_message_show",UserInfo.getCurrentUserId(activity) + "ok");
			
		} else {
			activity.messageSwitchImg.setImageResource(R.drawable.setting_userfrieng_img);
			PrefUtil.putString(activity.getApplicationContext(), "is_message_show", "");
		}
	}

}
