/*
 * Runnable that sets the activity's floatText view to GONE, taking it out of layout.
 */
package com.oblalio.group;

import android.view.View;

final class HideViewTask implements Runnable {
	final GroupActivity activity;

	HideViewTask(GroupActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.floatText.setVisibility(View.GONE);
	}
}
