package com.oblalio.settings.userinfo;

/**
 * Stores the header height as the scroll position, then tells both fragments.
 */
final class ExpandLayoutRunnable implements Runnable {
		final ExpandToggleClickListener listener;

		ExpandLayoutRunnable(final ExpandToggleClickListener clickListener) {
			listener = clickListener;
		}

		@Override
		public final void run() {
			listener.activity.currentScrollY = listener.activity.headerView.getHeight();
			listener.activity.showOrHide(listener.activity.introduceExpanded);
			if( listener.activity.infoFragment != null )
				listener.activity.infoFragment.onHeaderChanged();
			if( listener.activity.followFragment != null )
				listener.activity.followFragment.onHeaderChanged();
		}
	}
