/*
 * Click handler that closes the label-sorting activity by calling finish on it.
 */
package com.oblalio.settings;

import android.view.View;

final class SortGameLabelFinishListener implements View.OnClickListener {
	final SortGameLabelActivity activity;

	SortGameLabelFinishListener(SortGameLabelActivity sortgamelabelactivity) {
		activity = sortgamelabelactivity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
