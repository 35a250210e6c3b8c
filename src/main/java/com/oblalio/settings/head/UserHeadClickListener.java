/*
 * Click listener that onCreate attaches to userDefineHeadLayout; it keeps a reference to
 * UpdateHeadActivity.
 */
package com.oblalio.settings.head;

import android.view.View;

final class UserHeadClickListener implements View.OnClickListener{

	
	final UpdateHeadActivity activity;
	
	UserHeadClickListener(UpdateHeadActivity activity) {
		this.activity =activity;
	}
	
	@Override
	public void onClick(View arg0) {
	}
}
