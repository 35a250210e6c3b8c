/*
 * Finishes a follow or unfollow request on the activity. Both outcomes stop the button's loading
 * state and clear the in-flight follow flag. Success stores any returned fan count in the model,
 * the label and the local user cache, flips the followed flag, redraws the button and posts a
 * FollowEvent. Failure keeps the flag and shows a toast.
 */
package com.oblalio.settings.userinfo;

import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.settings.event.FollowEvent;
import com.oblalio.view.ToastDialogs;

import de.greenrobot.event.EventBus;

/**
 * Handles the follow toggle; a non-null result is the new fan count.
 */
final class AttentionResultCallback implements ResultCallback {
		final UpUserActivity activity;

		AttentionResultCallback(final UpUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onSuccess(final Object result) {
			activity.subscribeBtn.setLoading(false);
			UpUserActivity.clearRequestingFollow(activity);
			activity.subscribeBtn.setClickableState(false);
			if( result != null ) {
				// For example, 42 becomes "42" and then 42. An empty string gives 0, and
				// non-numeric text makes parseInt throw.
				final String fansNum = String.valueOf(result);

				int fansCount = 0;
				if( !TextUtils.isEmpty(fansNum) )
					fansCount = Integer.parseInt(fansNum);

				activity.userInfo.setFansNumber(fansCount);
				activity.fansNumberTv.setText(CommonUtils.formatNumber(fansCount));

				UserInfoDb.updateUserField(activity.activity, activity.userId, fansCount + "", "fansNumber");
			}


			final boolean following = !activity.userInfo.isFollowed();
			
			activity.userInfo.setFollowed(following);
			activity.updateFollowButton();
			
			EventBus.getDefault().post(new FollowEvent(3, 
					activity.userId, following));
		}

		@Override
		public final void onFailure(final Object errorResult) {
			activity.subscribeBtn.setLoading(false);
			UpUserActivity.clearRequestingFollow(activity);
			activity.subscribeBtn.setClickableState(false);
			// The flag still holds its value from before the request, so it picks either the
			// cancel-failed or the follow-failed text.
			if( activity.userInfo.isFollowed() )
				ToastDialogs.showToastOnView(activity.activity, activity.subscribeBtn, activity.activity.getString(R.string.attention_cancel_fail));
			else
				ToastDialogs.showToastOnView(activity.activity, activity.subscribeBtn, activity.activity.getString(R.string.attention_fail));

			activity.updateFollowButton();
		}
	}
