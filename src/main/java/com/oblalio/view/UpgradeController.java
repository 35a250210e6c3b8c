package com.oblalio.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import org.json.JSONObject;

/**
 * Runs when the experience bar has finished: closes the dialog and, when the level rose (root tag
 * 1), shows the level-up animation.
 */
final class UpgradeController implements Runnable {
	private final Dialog dialog;
	private final View root;
	private final Context context;
	private final JSONObject afterLevel;

	UpgradeController(Dialog dialog, View root, Context context, String type, JSONObject afterLevel) {
		this.dialog = dialog;
		this.root = root;
		this.context = context;
		this.afterLevel = afterLevel;
	}

	@Override
	public final void run() {
		if (dialog.isShowing()) {
			// Guarded so that a failing dismiss does not stop the level-up animation below.
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A null or non-Integer tag counts as no level rise; optInt gives 0 and optString "" when
		// the keys are absent.
		if (Integer.valueOf(1).equals(root.getTag())) {
			ToastDialogs.showLevelAnimDialog(context, afterLevel.optInt("level"),
					afterLevel.optString("level_small_icon"), null);
		}
	}
}
