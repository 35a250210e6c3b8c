/*
 * Asks the list for a fresh layout; onPageChanged posts this after moving the selection.
 */
package com.oblalio.settings.userinfo;

final class LayoutRequestRunnable implements Runnable {
		final UserInfoListFragment UserInfoListFragment;

		LayoutRequestRunnable(final UserInfoListFragment fragment) {
			UserInfoListFragment = fragment;
		}

		@Override
		public final void run() {
			UserInfoListFragment.listView.requestLayout();
		}
	}
