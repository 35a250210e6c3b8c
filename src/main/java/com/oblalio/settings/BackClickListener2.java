package com.oblalio.settings;

import android.view.View;

/**
 * Back button handler that behaves like the system back key.
 */
final class BackClickListener2 implements View.OnClickListener {
	
	final MyAttentionAndLabelActivity activity;

	BackClickListener2(MyAttentionAndLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
	
}
