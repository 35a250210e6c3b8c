package com.oblalio.group;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.message.model.MessageEvent;
import com.oblalio.view.ToastDialogs;

import de.greenrobot.event.EventBus;

/**
 * Result handler for the follow request.
 */
final class FollowCallback implements ResultCallback {

	final GroupActivity activity;

	FollowCallback(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object result) {
		// Type 1 means followed; the count grows by one to match.
		activity.channelInfo.setChannelType(1);
		// The button is redrawn from the new type, so it shows the followed state.
		activity.attachFocusButton(activity.channelInfo.getChannelType());
		activity.channelInfo.setPeopleCount(activity.channelInfo.getPeopleCount() + 1);
		activity.attentionCount.setText(String.valueOf(activity.channelInfo.getPeopleCount()));
		// Event 3 carries the updated channel, so other screens can update their follow state and
		// count.
		EventBus.getDefault().post(new MessageEvent(3, activity.channelInfo));
		// The pending flag is cleared only after the channel and button are updated.
		GroupActivity.clearFollowPending(activity);
	}

	@Override
	public final void onFailure(Object error) {
		if (error != null) {
			// A non-null error must be a ScoredLabel, or this cast throws ClassCastException.
			com.oblalio.comm.util.ScoredLabel scored = (com.oblalio.comm.util.ScoredLabel) error;
			// A score of 5.0 means the user must log in first.
			if (scored.score == 5.0) {
				activity.onGotoLogin();
				return;
			}
			// The type is unchanged on failure, so this puts the button back in its previous
			// state.
			activity.attachFocusButton(activity.channelInfo.getChannelType());
			ToastDialogs.showToast(activity.getApplication(), scored.label);
		}
		// The login branch returns before this line, so the pending flag stays set on that path.
		GroupActivity.clearFollowPending(activity);
	}
}
