/*
 * Maps a tab index from the hot-words page to a pager page, adding 1 because page 0 is the
 * hot-words page itself; example: index 0 selects page 1.
 */
package com.oblalio.search;

import com.oblalio.search.fragment.TabChangeListener;

final class TabPageSwitchListener implements TabChangeListener {
	final SearchMoreActivity activity;

	TabPageSwitchListener(SearchMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageRequested(int index) {
		if (activity.viewPager != null) {
			activity.viewPager.setCurrentItem(index+1);
		}
	}
}
