/*
 * First-load callback from setupListView: it ignores its flag, sets state 12 for other users'
 * profiles, and then always requests a refresh.
 */
package com.oblalio.settings.userinfo;

final class DefaultLoadCallback implements LoadCallback {
		final UserInfoListFragment UserInfoListFragment;

		DefaultLoadCallback(final UserInfoListFragment fragment) {
			UserInfoListFragment = fragment;
		}

		@Override
		public final void onLoaded(boolean hasData) {
			if( !UserInfoListFragment.isSelf() )
				UserInfoListFragment.setState(12);

			UserInfoListFragment.requestLoad(true);
		}
	}
