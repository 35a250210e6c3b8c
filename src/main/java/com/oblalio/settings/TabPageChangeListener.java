/*
 * Keeps the tabs in step with swipes. Each selected page position goes to selectTab, while scroll
 * progress and scroll state changes are ignored.
 */
package com.oblalio.settings;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final MyAttentionAndLabelActivity activity;

	TabPageChangeListener(MyAttentionAndLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
