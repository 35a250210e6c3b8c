/*
 * Resets MessageTextUtils, then opens chat with the channel itself, a null third argument and the
 * comefrom_group source tag.
 */
package com.oblalio.group;

import android.view.View;

import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.manager.MessageTextUtils;

final class ShareClickListener implements View.OnClickListener {

	final GroupActivity activity;

	ShareClickListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MessageTextUtils.reset();
        ChatLauncher.openChat(activity.activity, activity.channelInfo, null, "comefrom_group");
	}

}
