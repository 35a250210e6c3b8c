/*
 * Pull-down refresh handler that asks the fragment on the pager's current page for data with flag
 * 1, passing the fragment itself as the listener so the result reaches its onStateChanged.
 */
package com.oblalio.group;

import com.oblalio.view.OnRefreshListener;

/**
 * 当前页面下拉刷新监听
 * 
 */
final class CurrentPageRefreshListener implements OnRefreshListener {

	final GroupActivity activity;

	CurrentPageRefreshListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
        GroupBaseFragment selectedFragment = activity.pagerAdapter.getGroupFragment(activity.contentPager.getCurrentItem());
        if (selectedFragment != null) {
            selectedFragment.requestData(selectedFragment, 1);            //当前列表刷新
        }
	}
}
