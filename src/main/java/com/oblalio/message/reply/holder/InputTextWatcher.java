package com.oblalio.message.reply.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.oblalio.group.dd.R;

/**
 * Keeps the send label's colour in step with the text, and shows how many characters are left
 * once the text nears the limit.
 */
final class InputTextWatcher implements TextWatcher {

	private static final int TIPS_RANGE = 100;

	final BottomInputFragment fragment;

	InputTextWatcher(BottomInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// getString needs an attached fragment, so changes after detach are ignored.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.updateSendColor();
		// Example: maxLength 500 with 430 characters leaves 70 and the tip shows 70; 399
		// characters leave 101 and hide it. Text over the limit gives a negative count, still
		// shown.
		int left = fragment.maxLength - s.length();
		if (left <= TIPS_RANGE) {
			fragment.tipsText.setVisibility(View.VISIBLE);
			fragment.tipsText.setText(fragment.getString(R.string.reply_half_txt, left));
		} else {
			fragment.tipsText.setVisibility(View.GONE);
		}
	}
}
