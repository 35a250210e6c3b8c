package com.oblalio.message.reply.holder;

import android.view.View;
import android.widget.AdapterView;

import com.oblalio.comm.util.RequestUtils;
import com.oblalio.group.dd.R;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.view.ToastDialogs;

import java.util.ArrayList;

/**
 * A long press on a reply opens its menu: collect or uncollect, report, copy, and delete for
 * one's own reply; for a manager of the channel, the manager menu on another user's reply.
 */
final class ItemLongClickListener implements View.OnLongClickListener, AdapterView.OnItemClickListener {

	final ReplyItemHolder2 holder;

	ItemLongClickListener(ReplyItemHolder2 holder, byte flag) {
		this.holder = holder;
	}

	@Override
	public final boolean onLongClick(View view) {
		// A manager of the channel gets the manager menu on another user's reply, as on the topic.
		if (MessageTextUtils.containsUser(holder.extraStrings, holder.currentUserId)
				&& !holder.currentUserId.equals(holder.replyMessage.getUserId())) {
			holder.replyMenu.showReplyMenu();
			return true;
		}
		// A fresh list each time; onItemClick indexes this same list, so it must stay unchanged
		// while the menu is open.
		holder.menuItems = new ArrayList();
		ReplyItemHolder2.buildMenuItems(holder);
		holder.operationHelper.showPopupMenu(holder.activity, view, holder.menuItems, this);
		return true;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		holder.operationHelper.dismissPopupMenu();
		// Items are matched by their shown text, so each branch must use the same string resource
		// the menu was built from.
		String name = String.valueOf(holder.menuItems.get(position));
		if (holder.context.getString(R.string.more_collect_tx).equals(name)) {
			// isCollecting blocks a second collect or uncollect until the callback clears it;
			// without network neither the request nor the flag is set.
			if (RequestUtils.checkNetwork(holder.context) && !holder.isCollecting) {
				holder.isCollecting = true;
				ReplyItemHolder2.like(holder);
			}
		} else if (holder.context.getString(R.string.collect_dialog_delete).equals(name)) {
			if (RequestUtils.checkNetwork(holder.context) && !holder.isCollecting) {
				holder.isCollecting = true;
				ReplyItemHolder2.cancelLike(holder);
			}
		} else if (holder.context.getString(R.string.report).equals(name)) {
			// isReporting keeps a second report from starting while one is pending.
			if (!holder.isReporting) {
				holder.isReporting = true;
				ReplyItemHolder2.report(holder, "1");
			}
		} else if (holder.context.getString(R.string.has_reported).equals(name)) {
			ToastDialogs.showToast(holder.context, holder.context.getString(R.string.already_tip_off_success));
		} else if (holder.context.getString(R.string.copy_str).equals(name)) {
			MessageParser.copyText(holder.context, holder.replyMessage.getContent());
		} else if (holder.context.getString(R.string.delete_chat_message).equals(name)) {
			// Same split as the delete mark: a failed send is dropped only on the device.
			if (holder.replyMessage.getSendStatus() == -1) {
				ReplyItemHolder2.showLocalDeleteDialog(holder);
			} else {
				ReplyItemHolder2.showDeleteDialog(holder);
			}
		}
	}
}
