/*
 * Closes the tool screen when its back control is tapped, by finishing the activity the listener
 * was built with.
 */
package com.oblalio.settings;

import android.view.View;

final class AssistantBackClickListener implements View.OnClickListener {
	final AssistantToolActivity activity;

	AssistantBackClickListener(AssistantToolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
