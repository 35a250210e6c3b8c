/*
 * Network action of the status footer: shows its loading state (state 1), then requests a refresh
 * through the usual load guards.
 */
package com.oblalio.settings.userinfo;

import android.view.View;

final class FooterRetryClickListener implements View.OnClickListener {
		final UserInfoListFragment UserInfoListFragment;

		FooterRetryClickListener(final UserInfoListFragment fragment) {
			UserInfoListFragment = fragment;
		}

		@Override
		public final void onClick(final View v) {
			UserInfoListFragment.setState(1);

			UserInfoListFragment.requestLoad(true);
		}
	}
