/*
 * Save button handler that starts a save only when the activity has recorded label changes;
 * otherwise the click does nothing.
 */
package com.oblalio.settings;

import android.view.View;

final class SortGameLabelSaveListener implements View.OnClickListener {
	final SortGameLabelActivity activity;

	SortGameLabelSaveListener(SortGameLabelActivity sortgamelabelactivity) {
		activity = sortgamelabelactivity;
	}

	public final void onClick(View view) {
		if (activity.labelsChanged) {
			activity.saveLabels();
		}
	}
}
