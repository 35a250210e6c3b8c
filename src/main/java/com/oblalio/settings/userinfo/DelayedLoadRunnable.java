/*
 * Delayed setup task. Marking the first load as deferred before initialization stops setupListView
 * from setting loaded on this call.
 */
package com.oblalio.settings.userinfo;

final class DelayedLoadRunnable implements Runnable {
		final UserInfoListFragment UserInfoListFragment;

		DelayedLoadRunnable(final UserInfoListFragment fragment) {
			UserInfoListFragment = fragment;
		}

		@Override
		public final void run() {
			if( !UserInfoListFragment.initialized )
				UserInfoListFragment.firstLoadDeferred = true;
			UserInfoListFragment.setupListView();
		}
	}
