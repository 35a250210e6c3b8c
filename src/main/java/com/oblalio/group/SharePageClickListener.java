/*
 * Scrolls the list of the tab at tabPosition back to its top.
 */
package com.oblalio.group;

import android.view.View;

import com.oblalio.message.manager.MessageTextUtils;

final class SharePageClickListener implements View.OnClickListener {

	final GroupActivity activity;

	SharePageClickListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
        // Any exception, such as the ClassCastException getGroupFragment throws for a page that is
        // not a GroupBaseFragment, is printed and the tap ignored.
        try {
        	GroupBaseFragment selectedFragment = activity.pagerAdapter.getGroupFragment
        			(activity.tabPosition);
        	// The base getListView returns null, unless a subclass overrides it.
        	MessageTextUtils.scrollToTop(selectedFragment.getListView());

        } catch (Exception e) {
        	e.printStackTrace();
        }

	}
}
