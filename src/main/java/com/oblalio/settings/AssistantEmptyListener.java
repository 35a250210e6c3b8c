/*
 * A click listener bound to one AssistantToolActivity; a tap asks that screen to load its tool
 * list again through reloadApps.
 */
package com.oblalio.settings;

import android.view.View;

/**
 * Reload from the empty view.
 */
final class AssistantEmptyListener implements View.OnClickListener {
	final AssistantToolActivity activity;

	AssistantEmptyListener(AssistantToolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.reloadApps();
	}
}
