package com.oblalio.settings.adapter;

import android.view.View;

import com.oblalio.message.model.ReplyMessage;

/**
 * A long press on a message of the profile lists opens its menu.
 */
final class ItemLongClickListener implements View.OnLongClickListener {

	final MessageItemHolder holder;
	/**
	 * The message is fixed when the listener is made, so a rebound row needs a new listener.
	 */
	private final ReplyMessage message;

	ItemLongClickListener(MessageItemHolder holder, ReplyMessage message) {
		this.holder = holder;
		this.message = message;
	}

	@Override
	public final boolean onLongClick(View view) {
		MessageItemHolder.showMenu(holder, message);
		// Returning true consumes the press, so no plain click follows the long press.
		return true;
	}
}
