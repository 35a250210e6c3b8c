/*
 * Posts an empty message with code 7 to the settings activity's handler each time it runs.
 */
package com.oblalio.settings;

final class DownGameDelayedMessageRunnable implements Runnable {
	final DownGameSettingAcitivity activity;

	DownGameDelayedMessageRunnable(
			DownGameSettingAcitivity downgamesettingacitivity) {
		activity = downgamesettingacitivity;
	}

	public final void run() {
		activity.handler.sendEmptyMessage(7);
	}
}
