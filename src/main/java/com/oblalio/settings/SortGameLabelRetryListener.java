package com.oblalio.settings;

import android.view.View;

final class SortGameLabelRetryListener implements View.OnClickListener {
	final SortGameLabelActivity activity;

	SortGameLabelRetryListener(SortGameLabelActivity sortgamelabelactivity) {
		activity = sortgamelabelactivity;
	}

	/**
	 * Retry and refresh share one entry point, so both reload the label list the same way.
	 */
	public final void onClick(View view) {
		activity.loadLabels();
	}
}
