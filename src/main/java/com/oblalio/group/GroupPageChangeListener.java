/*
 * On page selection, aligns the new tab's list under the header, tells the activity which list is
 * active, clears the tab's dot when online, records tabPosition, and shows the send button and
 * sort icon only on tab 0.
 */
package com.oblalio.group;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.settings.PageOffsetListener;

final class GroupPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final GroupActivity activity;

	GroupPageChangeListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		// Visible header height: e.g. a height of 300 with translationY -120 gives an offset of
		// 180 pixels.
		int topOffset = (int) (activity.headerContainer.getHeight() + activity.headerContainer.getTranslationY());
		// valueAt(position) relies on pager positions following the adapter's sparse key order.
		GroupTabPage fragment = (GroupTabPage) activity.pagerAdapter.getFragmentArray().valueAt(position);
		activity.attachListView(activity.pagerAdapter.getKeyAt(position), null, true);

		if (fragment instanceof PageOffsetListener) {
			((PageOffsetListener) fragment).onPageChanged(topOffset);
		}
		
		if (CommonUtils.isNetworkConnected(activity.getApplicationContext())) {
			activity.onPositionChanged(fragment.getNormalIconResId(), 0);	//消除圆点
			activity.clearTabDot(fragment.getNormalIconResId());
		}
		activity.tabPosition = position;
		
        // 根据不同的tab，显示不同的发帖按钮
        if(activity.tabPosition == 0) {
            activity.sendButton.setVisibility(View.VISIBLE);
            activity.tabLayout.setFirstTabIcon(R.drawable.topic_manager_down);
        } else {
            activity.sendButton.setVisibility(View.GONE);
            activity.tabLayout.setFirstTabIcon(0);
        }

	}
}
