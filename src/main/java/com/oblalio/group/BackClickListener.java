/*
 * Routes a click on its view to GroupActivity.onBackPressed, so it acts like the back key.
 */
package com.oblalio.group;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final GroupActivity activity;
	
	BackClickListener(GroupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
