/*
 * Second half of an introduction toggle made at scroll offset zero: takes the header's current
 * height as the scroll offset, recomputes the header offsets, then refreshes each fragment's empty
 * view if it exists.
 */
package com.oblalio.settings.userinfo;

final class ExpandLayoutRunnable implements Runnable {
		final ExpandToggleClickListener listener;

		ExpandLayoutRunnable(final ExpandToggleClickListener clickListener) {
			listener = clickListener;
		}

		@Override
		public final void run() {
			listener.activity.currentScrollY = listener.activity.headerView.getHeight();
			UpUserActivity.refreshHeaderOffsets(listener.activity, listener.activity.introduceExpanded);
			if( listener.activity.infoFragment != null )
				listener.activity.infoFragment.updateEmptyView();
			if( listener.activity.followFragment != null )
				listener.activity.followFragment.updateEmptyView();
		}
	}
