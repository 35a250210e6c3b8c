/*
 * Toggles the channel's focus state on click; the click is ignored while a follow request is
 * pending or the network check fails, channel type 1 cancels focus and any other type follows.
 */
package com.oblalio.group;

import android.view.View;

import com.oblalio.comm.util.RequestUtils;
import com.oblalio.message.manager.MessageTextUtils;

final class FocusClickListener implements View.OnClickListener {

	final GroupActivity activity;

	FocusClickListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.followPending && RequestUtils.checkNetwork(activity.getApplication())) {
			MessageTextUtils.reset();
			if (activity.channelInfo.getChannelType() == 1) {
				activity.onCancelFocusClick();
			} else {
				GroupActivity.followChannel(activity);
			}
		}
	}
}
