/*
 * Moves the attention screen's pager to its first page, which then notifies TabPageChangeListener
 * so the tab state follows.
 */
package com.oblalio.settings;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {
	
	final MyAttentionAndLabelActivity activity;

	FirstTabClickListener(MyAttentionAndLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(0);
	}
	
}
