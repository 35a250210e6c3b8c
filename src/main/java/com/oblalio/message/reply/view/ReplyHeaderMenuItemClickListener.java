/*
 * Handles a tap on one row of the reply header's popup menu. The tapped row's label is read from
 * the ReplyHeaderView's items list, reached through owner.owner, and compared against localized
 * string resources in a fixed order. The first equal label picks the action, and a label that
 * matches none does nothing. Report, collect and uncollect start requests on the header view and
 * guard them with its tipOffing and collecting flags. This class sets those flags but never clears
 * them, so repeat taps are ignored until the header view resets them.
 */
package com.oblalio.message.reply.view;

import android.view.View;
import android.widget.AdapterView;

import com.oblalio.channel.db.ChannelInfoDao;
import com.oblalio.channel.model.Channel;
import com.oblalio.comm.model.ChannelMenuItem;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.game.launcher.HomeLauncher;
import com.oblalio.group.dd.R;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.view.ToastDialogs;

final class ReplyHeaderMenuItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * The menu listener that built this one; its owner is the header view whose items, flags and
	 * actions every branch uses.
	 */
	final ReplyHeaderMenuClickListener owner;

	/**
	 * Read only by the locate-channel branch; every other branch uses the header view's own
	 * message.
	 */
	private final ReplyMessage message;

	/**
	 * <p>
	 * Constructor for ReplyHeaderMenuItemClickListener.
	 * </p>
	 * 
	 * @param menuClickListener a {@link com.oblalio.message.reply.view.ReplyHeaderMenuClickListener} object.
	 * @param replyMessage a {@link com.oblalio.message.model.ReplyMessage} object.
	 */
	ReplyHeaderMenuItemClickListener (final ReplyHeaderMenuClickListener menuClickListener,
		final ReplyMessage replyMessage) {
		owner = menuClickListener;
		message = replyMessage;
	}

	/** {@inheritDoc} */
	@Override
	public final void onItemClick (final AdapterView<?> parent, final View view, final int position, final long id) {

		// Dismissed first, so the menu closes even when a branch returns early or no label
		// matches.
		owner.owner.toast.dismissPopupMenu();

		// position indexes the items list built in ReplyHeaderMenuClickListener; both must come from
		// the same build.
		final String text = ((ChannelMenuItem) owner.owner.items.get(position)).getLabel();

		if (owner.owner.context.getResources().getString(R.string.report).equals(text)) {

			// #. Tip off

			if (!owner.owner.tipOffing) {
				// Is not already tip-offing this message.
				owner.owner.tipOffing = true;
				owner.owner.tipOff("1");
			}

		} else if (owner.owner.context.getResources().getString(R.string.has_reported)
			.equals(text)) {

			ToastDialogs.showToast(owner.owner.context,
				owner.owner.context.getResources().getString(
					R.string.already_tip_off_success));

		} else if (owner.owner.context.getResources().getString(R.string.copy_str).equals(text)) {

			// #. To copy

			MessageParser.copyText(owner.owner.context, owner.owner.message.getContent());

		} else if (owner.owner.context.getResources().getString(R.string.collect_dialog_delete)
			.equals(text)) {

			// #. Uncollect

			if (!RequestUtils.checkNetwork(owner.owner.context)) {
				// Returns before the flag is set, so a tap without network leaves later taps free
				// to try again.
				return;
			}

			// Collect and uncollect share one flag, so while either request is marked running both
			// are skipped.
			if (!owner.owner.collecting) {
				// Is not already dealing with collection, requests begin
				owner.owner.collecting = true;
				owner.owner.cancelCollect();
			}

		} else if (owner.owner.context.getResources().getString(R.string.more_collect_tx)
			.equals(text)) {

			// #. Collect

			if (!RequestUtils.checkNetwork(owner.owner.context)) {
				return;
			}

			if (!owner.owner.collecting) {
				// Is not already dealing with collection, requests begin
				owner.owner.collecting = true;
				owner.owner.collect();
			}

		} else if (owner.owner.context.getResources().getString(R.string.location_channel_str)
			.equals(text)) {

			// #. Positioning to tab

			Channel channel = ChannelInfoDao.getChannelWithRelation(owner.owner.activity,
				message.getChannelId(), UserInfo.getCurrentUserId(owner.owner.activity));
			// With no stored channel, a new Channel holding only the message's channel id is built
			// instead.
			if (channel == null) {
				channel = new Channel();
				channel.setChannelId(message.getChannelId());
			}
			channel.getChannelId();

		} else if (owner.owner.context.getResources().getString(R.string.delete_chat_message)
			.equals(text)) {

			// #. Delete

			owner.owner.showDeleteDialog();

		} else if (owner.owner.context.getResources().getString(R.string.more_share_tx)
			.equals(text)) {

			// #. Sharing: no action

		} else if (owner.owner.context.getResources().getString(R.string.action_edit).equals(text)) {

			// #. Edit text segment

			ChatLauncher.openEdit(owner.owner.activity, owner.owner.channel, owner.owner.message,
				"comefrom_edite");

		} else if (owner.owner.context.getResources().getString(R.string.setting_dowm_manager)
			.equals(text)) {

			// #. Download management

			HomeLauncher.openHome(owner.owner.activity);

		}
	}

}
