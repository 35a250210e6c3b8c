/*
 * Watches text edits and, after each one, asks the activity to restyle its submit button from the
 * current field contents.
 */
package com.oblalio.pay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Restyles the submit button whenever one of the three fields changes.
 */
final class WithdrawalsTextWatcher implements TextWatcher {

	final WithdrawalsPayActivity activity;

	WithdrawalsTextWatcher(WithdrawalsPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// afterTextChanged runs once the new text is in place, so the restyle reads the updated
		// fields; the two earlier hooks stay empty.
		WithdrawalsPayActivity.updateSubmitButton(activity);
	}
}
