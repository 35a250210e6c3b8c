/*
 * Copies each finished edit of a row's description field into the PicItem that the holder is bound
 * to; the two other TextWatcher callbacks do nothing.
 */
package com.oblalio.message.main.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the row's picture description in its PicItem.
 */
final class PicDescriptionWatcher implements TextWatcher {
	final PicItemHolder holder;

	PicDescriptionWatcher(PicItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// item is null until the holder's first bind, and an edit made before then is dropped.
		if (!holder.binding && holder.item != null) {
			holder.item.setDescription(editable.toString());
		}
	}
}
