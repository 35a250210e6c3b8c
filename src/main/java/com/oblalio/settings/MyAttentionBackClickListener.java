/*
 * Sends a click on the back control to the activity's own onBackPressed, so the click acts like
 * the system back key.
 */
package com.oblalio.settings;

import android.view.View;

final class MyAttentionBackClickListener implements View.OnClickListener {
	
	final MyAttentionAndLabelActivity activity;

	MyAttentionBackClickListener(MyAttentionAndLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
	
}
