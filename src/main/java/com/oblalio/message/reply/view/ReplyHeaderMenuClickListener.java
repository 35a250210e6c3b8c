package com.oblalio.message.reply.view;

import android.view.View;

import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.message.model.ReplyMessage;

/**
 * Builds the management menu for the header message and shows it as a popup anchored on the
 * clicked view.
 */
final class ReplyHeaderMenuClickListener implements View.OnClickListener {

	/**
	 * Its items field is replaced on every click, so the item listener reads positions from this
	 * same owner.
	 */
	final ReplyHeaderView owner;

	/**
	 * Handed on to the item listener, which uses it only to look up the channel; the menu itself
	 * is built from owner.message.
	 */
	private final ReplyMessage message;

	/**
	 * <p>
	 * Constructor for ReplyHeaderMenuClickListener.
	 * </p>
	 * 
	 * @param replyHeaderView a {@link com.oblalio.message.reply.view.ReplyHeaderView} object.
	 * @param replyMessage a {@link com.oblalio.message.model.ReplyMessage} object.
	 */
	ReplyHeaderMenuClickListener (final ReplyHeaderView replyHeaderView, final ReplyMessage replyMessage) {
		owner = replyHeaderView;
		message = replyMessage;
	}

	/** {@inheritDoc} */
	@Override
	public final void onClick (final View v) {

		owner.activity.getChannelId();

		// #. Reply management message assembly
		owner.items = MessageTextUtils.buildMenuItems(owner.context, owner.items,
			owner.message);

		CommonUtils.dpToPx(owner.activity, 90f);

		// #. Pop-up menu
		owner.toast.showPopupMenu(owner.activity, owner.clickedView,
			owner.items, new ReplyHeaderMenuItemClickListener(this, message));
	}

}
