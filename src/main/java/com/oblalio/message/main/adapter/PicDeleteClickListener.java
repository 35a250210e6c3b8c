/*
 * Turns a tap on a row's delete button into adapter.deleteItem, for whatever position the holder
 * was last bound to.
 */
package com.oblalio.message.main.adapter;

import android.view.View;

final class PicDeleteClickListener implements View.OnClickListener {
	final PicItemHolder holder;

	PicDeleteClickListener(PicItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		holder.adapter.deleteItem(holder.position);
	}
}
