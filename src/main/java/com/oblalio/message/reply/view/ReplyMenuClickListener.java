/*
 * On click, rebuilds the header's menu for its current message and shows it as a popup at the
 * header's anchor view. Taps on items go to ReplyMenuItemClickListener.
 */
package com.oblalio.message.reply.view;

import android.view.View;

import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.view.ToastDialogs;

final class ReplyMenuClickListener implements View.OnClickListener {

	final ReplyHeadViewImpl owner;
	private final ReplyMessage message;
	ReplyMenuClickListener(ReplyHeadViewImpl owner, ReplyMessage message) {
		this.owner = owner;
		this.message = message;
	}
	
	@Override
	public void onClick(View v) {
		owner.activity.getChannelId();
		// The rebuilt list is stored back on the header, because ReplyMenuItemClickListener looks
		// up the tapped item there by position.
		owner.menuItems = MessageTextUtils.buildMenuItems(owner.context, owner.menuItems, owner.message);
		
		// The ToastDialogs is created on the first click and reused after that.
		if (owner.tipsView == null)
			owner.tipsView = new ToastDialogs(owner.activity);
		
		owner.tipsView.showPopupMenu(owner.activity, owner.anchorView, owner.menuItems, new ReplyMenuItemClickListener(this, message));
		
		
	}
}
