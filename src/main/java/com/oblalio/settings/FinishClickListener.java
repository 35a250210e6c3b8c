/*
 * Closes the settings activity when the attached view is clicked.
 */
package com.oblalio.settings;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	final DownGameSettingAcitivity activity;

	FinishClickListener(DownGameSettingAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
