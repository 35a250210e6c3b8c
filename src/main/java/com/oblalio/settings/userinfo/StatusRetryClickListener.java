/*
 * Retry action of the status footer: shows the loading state (state 1), then requests a refresh.
 * FooterRetryClickListener does the same for the network action.
 */
package com.oblalio.settings.userinfo;

import android.view.View;

final class StatusRetryClickListener implements View.OnClickListener {
		final UserInfoListFragment UserInfoListFragment;

		StatusRetryClickListener(final UserInfoListFragment fragment) {
			UserInfoListFragment = fragment;
		}

		@Override
		public final void onClick(final View v) {
			UserInfoListFragment.setState(1);

			UserInfoListFragment.requestLoad(true);
		}
	}
