/*
 * Updates the shown user's relation code after a follow or unfollow request and unpins the header.
 * It then posts message 104 to the activity's handler5 on success or 105 on failure. A success is
 * also posted on the EventBus as a FollowEvent carrying the user id and the direction.
 */
package com.oblalio.settings;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.settings.event.FollowEvent;
import com.oblalio.view.ToastDialogs;

import de.greenrobot.event.EventBus;

/**
 * Follow: 0 becomes 1 and a fan (2) becomes mutual (3); unfollow goes back.
 */
final class UserInfoFollowCallback implements ResultCallback {
	final UserInfoActivity activity;
	private final boolean follow;

	UserInfoFollowCallback(UserInfoActivity userinfoactivity, boolean follow) {
		activity = userinfoactivity;
		this.follow = follow;
	}

	@Override
	public final void onSuccess(Object result) {
		if (follow) {
			// For example, following from 2 gives 3, and any other start value, such as 0, gives
			// 1. Unfollowing from 3 gives 2, and anything else gives 0.
			activity.userRelation = activity.userRelation == 2 ? 3 : 1;
		} else {
			activity.userRelation = activity.userRelation == 3 ? 2 : 0;
		}
		activity.headerPinned = false;
		activity.handler5.sendEmptyMessage(104);
		EventBus.getDefault().post(new FollowEvent(3, activity.userId, follow));
	}

	@Override
	public final void onFailure(Object error) {
		activity.headerPinned = false;
		ToastDialogs.showToast(activity.activity2,
				activity.getString(follow ? R.string.attention_fail : R.string.attention_cancel_fail));
		activity.handler5.sendEmptyMessage(105);
	}
}
