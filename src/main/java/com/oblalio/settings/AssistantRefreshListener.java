/*
 * Passes a pull-to-refresh gesture on the tool screen to refreshApps of the activity this listener
 * was built with.
 */
package com.oblalio.settings;

import com.oblalio.view.OnRefreshListener;

final class AssistantRefreshListener implements OnRefreshListener {
	final AssistantToolActivity activity;

	AssistantRefreshListener(AssistantToolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.refreshApps();
	}
}
