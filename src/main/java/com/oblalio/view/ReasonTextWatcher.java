/*
 * Keeps the delete button in the shared DeleteReasonViews in step with the reason field; only
 * afterTextChanged acts, re-checking the whole text after every edit.
 */
package com.oblalio.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the delete button of the free-text reason only for 1 to 20 characters.
 */
final class ReasonTextWatcher implements TextWatcher {
	final ToastDialogs owner;
	private final DeleteReasonViews views;

	ReasonTextWatcher(ToastDialogs owner, DeleteReasonViews views, Context context) {
		this.owner = owner;
		this.views = views;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Counts characters after trimming, so "  ab " counts 2, blanks alone count 0 and disable
		// the button, and so do 21 characters.
		int length = s.toString().trim().length();
		views.deleteButton.setEnabled(length > 0 && length <= 20);
	}
}
