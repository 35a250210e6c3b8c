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
		BwListView listview = activity.pagerAdapter.getListView(current);
		// Passes true and no extra argument so the newly visible list replaces the previous one.
		activity.attachListView(listview, null, true);
	}
}
