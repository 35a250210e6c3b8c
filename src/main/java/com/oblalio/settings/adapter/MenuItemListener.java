/*
 * Acts on a tap in the long-press menu. It closes the menu through the holder's tipsHelper and
 * identifies the entry by its text. It then calls the holder's collect, cancel-collect, report or
 * delete-confirm helper, or copies the message content.
 */
package com.oblalio.settings.adapter;

import android.view.View;
import android.widget.AdapterView;
import com.oblalio.comm.util.HtmlUtils;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.view.ToastDialogs;
import java.util.List;

/**
 * Long-press menu of a row: collect, report, copy or delete.
 */
final class MenuItemListener implements AdapterView.OnItemClickListener {
	final MessageItemHolder host;
	private final List<String> items;
	private final ReplyMessage msg;
	private final String type;

	MenuItemListener(MessageItemHolder host, List<String> items, ReplyMessage msg, String type) {
		this.host = host;
		this.items = items;
		this.msg = msg;
		this.type = type;
	}

	/**
	 * The tapped entry is told apart by its text, as showMenu built the list.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The menu is closed first, so it is gone before any follow-up dialog or toast appears.
		host.tipsHelper.dismissMenuDialog();
		String item = items.get(position);
		// Because entries are matched by text, their strings must stay distinct, and an entry that
		// matches none of them does nothing. The collect_dialog_delete entry removes a collection,
		// while deleting the message is the delete_chat_message entry.
		if (item.equals(host.context.getString(R.string.more_collect_tx))) {
			MessageItemHolder.collect(host, msg, type);
		} else if (item.equals(host.context.getString(R.string.collect_dialog_delete))) {
			MessageItemHolder.cancelCollect(host, msg, type);
		} else if (item.equals(host.context.getString(R.string.report))) {
			MessageItemHolder.report(host, msg, type);
		} else if (item.equals(host.context.getString(R.string.has_reported))) {
			// An already reported message only gets a toast; no request is sent.
			ToastDialogs.showToast(host.context, host.context.getString(R.string.already_tip_off_success));
		} else if (item.equals(host.context.getString(R.string.copy_str))) {
			// The content is decoded from HTML before copying, so the clipboard receives the
			// decoded text.
			CommonUtils.copyToClipboard(host.context, HtmlUtils.decodeText(msg.getContent()));
			ToastDialogs.showToast(host.context, host.context.getString(R.string.copy_success));
		} else if (item.equals(host.context.getString(R.string.delete_chat_message))) {
			MessageItemHolder.confirmDelete(host, msg, type);
		}
	}
}
