package com.oblalio.group;

import android.database.DataSetObserver;

/**
 * Reattaches the list of the current page whenever the pager adapter's data changes.
 */
final class PagerDataObserver extends DataSetObserver {
	final GroupActivity activity;

	PagerDataObserver(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged() {
		super.onChanged();
		int current = activity.contentPager.getCurrentItem();
		// Passes true and no view so the newly visible list replaces the previous one.
		activity.attachListView(activity.pagerAdapter.getKeyAt(current), null, true);
	}
}
