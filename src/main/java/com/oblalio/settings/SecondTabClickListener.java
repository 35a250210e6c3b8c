/*
 * Moves the attention screen's pager to page 1, the counterpart of FirstTabClickListener.
 * selectTab then follows through the page-change listener.
 */
package com.oblalio.settings;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener {
	
	final MyAttentionAndLabelActivity activity;

	SecondTabClickListener(MyAttentionAndLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(1);
	}
}
