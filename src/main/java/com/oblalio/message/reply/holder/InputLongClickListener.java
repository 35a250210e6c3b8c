package com.oblalio.message.reply.holder;

import android.view.View;

/**
 * A long press on the collapsed bar opens the editor, as a tap does.
 */
final class InputLongClickListener implements View.OnLongClickListener {

	final BottomInputFragment fragment;

	InputLongClickListener(BottomInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onLongClick(View view) {
		fragment.onClick(view);
		// Returning true consumes the press, so no ordinary click follows it.
		return true;
	}
}
