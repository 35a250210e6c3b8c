/*
 * Click listener that onCreate attaches to duoduoHeadLayout; it keeps a reference to
 * UpdateHeadActivity.
 */
package com.oblalio.settings.head;

import android.view.View;

final class DuoduoHeadClickListener implements View.OnClickListener {
	
	final UpdateHeadActivity activity;
	
	DuoduoHeadClickListener(UpdateHeadActivity activity2) {
		activity=activity2;
	}
	
	@Override
	public void onClick(View arg0) {
	}

}
