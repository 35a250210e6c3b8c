/*
 * A Runnable that opens the level-up animation for the level object reached.
 */
package com.oblalio.view;

import android.content.Context;

import org.json.JSONObject;

/**
 * Shows the level-up animation for the level reached.
 */
final class LevelUpNotifier implements Runnable {
	private final Context context;
	private final JSONObject afterLevel;

	LevelUpNotifier(Context context, String type, JSONObject afterLevel) {
		this.context = context;
		this.afterLevel = afterLevel;
	}

	@Override
	public final void run() {
		// Missing keys fall back to level 0 and an empty icon url, and no finish callback is
		// passed.
		ToastDialogs.showLevelAnimDialog(context, afterLevel.optInt("level"),
				afterLevel.optString("level_small_icon"), null);
	}
}
