/*
 * Callback for a channel focus request whose success sets the channel type to 0 and lowers the
 * follower count by one, e.g. 10 becomes 9, then redraws the focus button and count label and
 * posts MessageEvent 3 on EventBus.
 */
package com.oblalio.group;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.message.model.MessageEvent;
import com.oblalio.view.ToastDialogs;

import de.greenrobot.event.EventBus;

final class ChannelFocusCallback implements ResultCallback {

	final GroupActivity activity;

	ChannelFocusCallback(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object result) {
		activity.channelInfo.setChannelType(0);
		activity.attachFocusButton(activity.channelInfo.getChannelType());       //设置关注按钮
		activity.channelInfo.setPeopleCount(activity.channelInfo.getPeopleCount() - 1);
		activity.attentionCount.setText(String.valueOf(activity.channelInfo.getPeopleCount()));
		MessageEvent event = new MessageEvent(3, activity.channelInfo);
		// 发送消息
		EventBus.getDefault().post(event);
		GroupActivity.clearFollowPending(activity);
	}

	@Override
	public final void onFailure(Object error) {
		if (error != null) {
			// error is cast to ScoredLabel, so failures must report one; a score of exactly 5.0
			// goes to login and returns, while any other score restores the button and toasts the
			// label.
			com.oblalio.comm.util.ScoredLabel scored = (com.oblalio.comm.util.ScoredLabel) error;
            if (scored.score == 5.0) {
                activity.onGotoLogin();
                return;
            }
			activity.attachFocusButton(activity.channelInfo.getChannelType());
			ToastDialogs.showToast(activity.getApplication(), scored.label);
		}
		GroupActivity.clearFollowPending(activity);
	}
}
