/*
 * Refreshes the label-sorting screen's labels on message 1 and ignores every other code.
 */
package com.oblalio.settings;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class SortGameLabelHandler extends Handler {
	/**
	 * The weak reference keeps pending messages from holding the activity alive. Messages are
	 * dropped once it has been collected or is finishing.
	 */
	private final WeakReference activityRef;

	public SortGameLabelHandler(SortGameLabelActivity sortgamelabelactivity) {
		activityRef = new WeakReference(sortgamelabelactivity);
	}

	public final void handleMessage(Message message) {
		SortGameLabelActivity sortgamelabelactivity = (SortGameLabelActivity) activityRef
				.get();
		if (sortgamelabelactivity != null && !sortgamelabelactivity.isFinishing() && message.what == 1) {
			sortgamelabelactivity.refreshLabels();
		}
	}
}
