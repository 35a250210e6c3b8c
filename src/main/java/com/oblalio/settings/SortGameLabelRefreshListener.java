package com.oblalio.settings;

import android.view.View;

final class SortGameLabelRefreshListener implements View.OnClickListener {
	final SortGameLabelActivity activity;

	SortGameLabelRefreshListener(SortGameLabelActivity sortgamelabelactivity) {
		activity = sortgamelabelactivity;
	}

	/**
	 * Same action as the retry button; both reload the labels.
	 */
	public final void onClick(View view) {
		activity.loadLabels();
	}
}
