/*
 * A retry tap calls reloadApps, the same reload that the empty view's listener uses.
 */
package com.oblalio.settings;

import android.view.View;

/**
 * Retry on the failure view.
 */
final class AssistantRetryListener implements View.OnClickListener {
	final AssistantToolActivity activity;

	AssistantRetryListener(AssistantToolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.reloadApps();
	}
}
