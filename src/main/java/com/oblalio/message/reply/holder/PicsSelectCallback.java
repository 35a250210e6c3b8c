package com.oblalio.message.reply.holder;

import android.view.View;

/**
 * The add tile of the chosen pictures opens the picture picker.
 */
final class PicsSelectCallback implements View.OnClickListener {

	final BottomInputFragment fragment;

	PicsSelectCallback(BottomInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// Opens the same picker used when no picture is chosen yet.
		fragment.openPicPicker();
	}
}
