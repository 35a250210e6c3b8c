/*
 * Hands each tap to UpUserActivity.toggleFollow, passing the activity given at construction.
 */
package com.oblalio.settings.userinfo;

import android.view.View;

/**
 * Follows or unfollows the user.
 */
final class FollowClickListener implements View.OnClickListener {
		final UpUserActivity activity;

		FollowClickListener(final UpUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(final View v) {
			UpUserActivity.toggleFollow(activity);
		}
	}
