/*
 * Reacts to four broadcast actions by updating the fragment's message list in place. A user-info
 * refresh redraws the list when any listed message is from that user. A shut-up result stores the
 * mute flag, marks the matching message and shows a toast. A failure marks the matching message,
 * and a success stores the row's sortMode, sets the message's status and may show a progress
 * dialog from task_info. Messages are matched by uuid, and each branch acts on the first match
 * only.
 */
package com.oblalio.group.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.message.manager.MessageConstants;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.message.model.ChatMessageItem;
import com.oblalio.message.model.MessageContent;
import com.oblalio.view.ToastDialogs;

import org.json.JSONObject;

import java.util.List;

final class ChannelMessageReceiver extends BroadcastReceiver {

	/**
	 * The receiver keeps no list of its own; it reads and changes this fragment's messages and
	 * adapter directly.
	 */
	final TopicListFragment fragment;

	ChannelMessageReceiver(TopicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		if ("com.oblalio.group.ddcom.wem.messageBROADCAST_DEFINE_REFRESH_USER_INFO_ACTION".equals(intent.getAction())) {
			String user_id = intent.getStringExtra("user_id");
			if (!TextUtils.isEmpty(user_id)) {
				// A single notifyDataSetChanged redraws every row, so the loop stops at the first
				// message from that user.
				for (ChatMessageItem item : (List<ChatMessageItem>) fragment.messages) {
					if (item.getMessage() != null) {
						if (item.getMessage().getUserId().equals(user_id)) {
							fragment.adapter.notifyDataSetChanged();

							break;
						}
					}
				}
			}
		} else if ("com.oblalio.group.ddcom.wem.messageBROADCAST_DEFINE_SEND_CHANNID_MESSAGE_TO_SVR_SHUT_UP_ACTION".equals(intent.getAction())) {

			// A msg_type missing from the intent defaults to 0, and the branch runs only when
			// MessageTextUtils.isChatType accepts the type.
			int type = intent.getIntExtra("msg_type", 0);
			if (MessageTextUtils.isChatType(type)) {
				MessageContent content = (MessageContent) intent.getSerializableExtra("content");
				if (content != null) {
					// The flag is written before any item is searched, so it is stored even when
					// no listed message matches; TopicItemClickListener reads this key to refuse
					// resends.
					PrefUtil.putString(context, "user_prohibit_status", "1");
					if (!TextUtils.isEmpty(content.getUuid())) {
						// The labelled break stops at the first item whose uuid equals the
						// content's uuid; null items and items without a message are skipped.
						loop: for (ChatMessageItem item : (List<ChatMessageItem>) fragment.messages) {

							if (item != null && item.getMessage() != null) {

								if (content.getUuid().equals((item.getMessage().getUuid()))) {

									// -1 is the status that TopicItemClickListener treats as a
									// resend on tap.
									item.getMessage().setSendStatus(-1);
									fragment.adapter.notifyDataSetChanged();

									break loop;
								}
							}
						}
					}
					ToastDialogs.showToast(fragment.getActivity().getApplicationContext(), fragment.getResources().getString(R.string.shut_up_str));
				}

			}
		} else if ("com.oblalio.group.ddcom.wem.messageBROADCAST_DEFINE_SEND_CHANNID_MESSAGE_TO_SVR_FAILED".equals(intent.getAction())) {
			int type = intent.getIntExtra("msg_type", 0);
			if (MessageTextUtils.isChatType(type)) {

				MessageContent content = (MessageContent) intent.getSerializableExtra("content");
				if (content != null) {

					if (!TextUtils.isEmpty(content.getUuid())) {

						loop: for (ChatMessageItem item : (List<ChatMessageItem>) fragment.messages) {
							if (item != null && item.getMessage() != null) {

								if (content.getUuid().equals((item.getMessage().getUuid()))) {

									item.getMessage().setSendStatus(-1);
									fragment.adapter.notifyDataSetChanged();

									break loop;
								}
							}
						}
					}
					String errorCode = intent.getStringExtra("errorCode");
					if (ErrorCodes.BANNED.equals(errorCode)) {

					}

				}
			}
		} else if ("com.oblalio.group.ddcom.wem.messageBROADCAST_DEFINE_SEND_CHANNID_MESSAGE_TO_SVR_OK".equals(intent.getAction())) {
			int type = intent.getIntExtra("msg_type", 0);
			if (MessageTextUtils.isChatType(type)) {

				MessageContent content = (MessageContent) intent.getSerializableExtra("content");

				if (content != null && !TextUtils.isEmpty(content.getUuid())) {
					// Stores MessageConstants.SORT_MODE in the sortMode column of the stored row
					// with this uuid, the same constant that loadMessages passes to queryByPage.
					ChannelMessageDao.getInstance().updateField(context, "sortMode", String.valueOf(MessageConstants.SORT_MODE), "uuid", content.getUuid());
				}

				if (content == null || MessageTextUtils.isRewardType(type) || content.getContentType() == 3002 || content.getContentType() == 3004) {

				} else {

				}

				if (content != null) {

					if (!TextUtils.isEmpty(content.getUuid())) {

						loop: for (ChatMessageItem item : (List<ChatMessageItem>) fragment.messages) {
							if (item != null && item.getMessage() != null) {

								if (content.getUuid().equals((item.getMessage().getUuid()))) {
									// Status 0 is the value TopicItemClickListener requires before
									// it opens an item.
									item.getMessage().setSendStatus(0);
									fragment.adapter.notifyDataSetChanged();
									break loop;
								}
							}
						}
					}

					// task_info is optional; if it parses as a JSON object a dialog keyed
					// "exp_action_id_post" is shown, and a parse error is printed and ignored,
					// leaving the status update in place.
					String taskInfo = intent.getStringExtra("task_info");
					if (!TextUtils.isEmpty(taskInfo)) {
						try {
							JSONObject task_info = new JSONObject(taskInfo);
							ToastDialogs.showUpdateProgressDialog(fragment.getActivity(), "exp_action_id_post", task_info);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}
		}
	}
}
