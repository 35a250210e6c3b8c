/*
 * With enterType 0, opens chat for the channel's game only when its game id is non-empty and not
 * "0"; any other enterType finishes the activity instead.
 */
package com.oblalio.group;

import android.text.TextUtils;
import android.view.View;

import com.oblalio.message.manager.ChatLauncher;

final class OpenChatClickListener implements View.OnClickListener {

	final GroupActivity activity;

	OpenChatClickListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.enterType == 0) {
			if (!TextUtils.isEmpty(activity.channelInfo.getGameId()) && !"0".equals(activity.channelInfo.getGameId())) {
				ChatLauncher.openChat(activity.activity, activity.channelInfo.getGameId());
			}
		} else {
			activity.activity.finish();
		}
	}
}
