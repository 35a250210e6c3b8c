package com.oblalio.message.manager;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops a click that comes within 500 ms of the last one handled by this listener.
 */
public abstract class SingleClickListener implements View.OnClickListener {

	private long lastClickTime = 0;

	@Override
	public final void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		// A zero lastClickTime means nothing handled yet, so the first click always passes;
		// elapsedRealtime is not moved by wall-clock changes.
		if (lastClickTime != 0 && now - lastClickTime < 500L) {
			return;
		}
		lastClickTime = now;
		onSingleClick(v);
	}

	public abstract void onSingleClick(View v);
}
