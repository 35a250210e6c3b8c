package com.oblalio.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the back key so that the window dialog closes only by its timer.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {

	BackKeyListener() {
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true consumes back, so the dialog neither cancels nor dismisses; other keys
		// pass through.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
