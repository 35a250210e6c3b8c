package com.oblalio.home.activity;

import com.oblalio.home.fragment.GameLabelFragment;

/**
 * Runs when the category screen comes back to the front, for example after a login: the labels
 * are loaded again, since they depend on the user.
 */
final class SortResumeTask implements Runnable {

	final SortFragmentActivity activity;

	SortResumeTask(SortFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Skipped while finishing, before the adapter is set, or with no pages. Page 0 must be a
		// GameLabelFragment.
		if (!activity.isFinishing() && activity.pagerAdapter != null && activity.pagerAdapter.getCount() > 0) {
			((GameLabelFragment) activity.pagerAdapter.getItem(0)).reloadIfConnected();
		}
	}
}
