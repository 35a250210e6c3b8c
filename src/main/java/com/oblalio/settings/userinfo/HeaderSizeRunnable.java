/*
 * After layout, measures heights and stores them in view tags that setState restores. The status
 * footer gets the list height minus the titlebar and item heights, e.g. 1200 - 96 - 200 = 904. The
 * load-more view keeps its own height. Does nothing once the fragment has no activity.
 */
package com.oblalio.settings.userinfo;

import com.oblalio.group.dd.R;

final class HeaderSizeRunnable implements Runnable {
		final UserInfoListFragment UserInfoListFragment;

		HeaderSizeRunnable(final UserInfoListFragment fragment) {
			UserInfoListFragment = fragment;
		}

		@Override
		public final void run() {
			if ( UserInfoListFragment.getActivity() != null ) {
				int userLayoutHeight = UserInfoListFragment.getActivity().getResources()
						.getDimensionPixelSize(R.dimen.user_info_item_layout_height);
				int headHeight = UserInfoListFragment.getActivity().getResources()
						.getDimensionPixelSize(R.dimen.home_header_titlebar_height);
				headHeight = UserInfoListFragment.listView.getHeight() - headHeight - userLayoutHeight;
				UserInfoListFragment.statusView.setTag(headHeight);
				UserInfoListFragment.headerView.setTag(UserInfoListFragment.headerView.getHeight());
			}
		}
	}
