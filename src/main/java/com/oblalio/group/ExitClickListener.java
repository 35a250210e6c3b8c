/*
 * Sets finishOnBack before calling onBackPressed, so the flag is already true while the back
 * handling runs.
 */
package com.oblalio.group;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {

	final GroupActivity activity;

	ExitClickListener(GroupActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onClick(View v) {
		activity.finishOnBack = true;
		activity.onBackPressed();
	}
}
