/*
 * Load-end callback: clears the in-flight flag for its kind of load, top or bottom, so requestLoad
 * accepts that kind again, then updates the status.
 */
package com.oblalio.settings.userinfo;

final class ListLoadCallback implements LoadCallback {
		final UserInfoListFragment UserInfoListFragment;
		private final boolean topLoad;

		ListLoadCallback(final UserInfoListFragment fragment, final boolean tl) {
			UserInfoListFragment = fragment;
			topLoad = tl;
		}

		@Override
		public final void onLoaded(boolean hasMore) {
			if( topLoad )
				UserInfoListFragment.topLoading = false;
			else
				UserInfoListFragment.bottomLoading = false;

			UserInfoListFragment.updateStatus(hasMore);
		}
	}
