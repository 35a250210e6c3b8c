/*
 * Key listener on the keyword box: Enter hides the keyboard and starts a search, acting only on
 * the key-down event so one press searches once.
 */
package com.oblalio.search;

import android.view.KeyEvent;
import android.view.View;

/**
 * enter键监听
 */
final class EnterKeyListener implements View.OnKeyListener {
	final SearchMoreActivity activity;

	EnterKeyListener(SearchMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			activity.hideKeyboard();
			SearchMoreActivity.startSearch(activity);
		}
		// Returning false leaves the event unconsumed, so the box still gets its normal key
		// handling.
		return false;
	}
}
