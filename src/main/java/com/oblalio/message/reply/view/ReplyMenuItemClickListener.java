/*
 * Handles a tap in the header's popup menu by comparing the item's title with localized string
 * resources and running the matching header action. The actions are report, the already-reported
 * toast, copy, cancelFavor or favor, delete dialog, share, edit, and open home. A title that
 * matches no resource does nothing.
 */
package com.oblalio.message.reply.view;

import android.view.View;
import android.widget.AdapterView;

import com.oblalio.comm.model.ChannelMenuItem;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.game.launcher.HomeLauncher;
import com.oblalio.group.dd.R;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.view.ToastDialogs;

final class ReplyMenuItemClickListener implements AdapterView.OnItemClickListener {

	final ReplyMenuClickListener parent;
	private final ReplyMessage message;
	
	ReplyMenuItemClickListener(ReplyMenuClickListener parent, ReplyMessage message) {
		this.parent = parent;
		this.message = message;
	}
	
	
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// The popup is dismissed before anything else runs. The position indexes the header's
		// menuItems, which ReplyMenuClickListener rebuilt just before showing it.
		parent.owner.tipsView.dismissPopupMenu();
		ChannelMenuItem item = (ChannelMenuItem) parent.owner.menuItems.get(position);
		
		String name = item.getTitle();

		// Matching is by the displayed title, so it follows the current locale's strings, and the
		// first branch that matches wins.
		if (parent.owner.context.getResources().getString(R.string.report).equals(name)) {

			// isPraising works as the in-flight guard for the report operation, which is sent with
			// code "1".
			if (!parent.owner.isPraising) {
				parent.owner.isPraising = true;
				parent.owner.sendOperation("1");
			}
		} else if (parent.owner.context.getResources().getString(R.string.has_reported).equals(name)) {

			ToastDialogs.showToast(parent.owner.context, parent.owner.context.getResources().getString(R.string.already_tip_off_success));

		} else if (parent.owner.context.getResources().getString(R.string.copy_str).equals(name)) {

			MessageParser.copyText(parent.owner.context, parent.owner.message.getContent());

		} else if (parent.owner.context.getResources().getString(R.string.collect_dialog_delete).equals(name)) {

			// Both favorite branches need network and share isFirstLoad as their guard. Without
			// network nothing is sent and the flag is left unchanged.
			if (RequestUtils.checkNetwork(parent.owner.context)) {
				if (!parent.owner.isFirstLoad) {
					parent.owner.isFirstLoad = true;
					parent.owner.cancelFavor();
				}
			}

		} else if (parent.owner.context.getResources().getString(R.string.more_collect_tx).equals(name)) {

			if (RequestUtils.checkNetwork(parent.owner.context)) {
				if (!parent.owner.isFirstLoad) {
					parent.owner.isFirstLoad = true;
					parent.owner.favor();
				}
			}

		}  else if (parent.owner.context.getResources().getString(R.string.location_channel_str).equals(name)) {

			message.getChannelId();

		} else if (parent.owner.context.getResources().getString(R.string.delete_chat_message).equals(name)) {

			// Here, delete only opens the header's dialog; this listener sends no request itself.
			parent.owner.showDeleteDialog();

		} else if (parent.owner.context.getResources().getString(R.string.more_share_tx).equals(name)) {

			ReplyHeadViewImpl.shareMsg();

		} else if (parent.owner.context.getResources().getString(R.string.action_edit).equals(name)) {
			
			// Edit launches with the header's channel and message, tagged with the
			// "comefrom_edite" origin.
			ChatLauncher.launchEdit(parent.owner.activity, parent.owner.channel, parent.owner.message, "comefrom_edite");
						
		} else if (parent.owner.context.getResources().getString(R.string.setting_dowm_manager).equals(name)) {

			HomeLauncher.openHome(parent.owner.activity);

		}
	}
}
