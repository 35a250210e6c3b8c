/*
 * Handles a tap on a reply. A failed send (status -1) triggers the resend button, and the user's
 * own reply does nothing. Otherwise it builds a ReplyUserEvent with message id, user id, floor
 * number and position. It posts the event at once when the user's info is stored locally, and
 * otherwise only after PostEventCallback's fetch succeeds.
 */
package com.oblalio.message.reply.holder;

import android.view.View;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.message.event.ReplyUserEvent;
import com.oblalio.message.callback.MessageApi;

import de.greenrobot.event.EventBus;

/**
 * 点击回复区域的监听器
 */
final class ReplyClickListener implements View.OnClickListener {

	final ReplyItemHolder2 holder;

	ReplyClickListener(ReplyItemHolder2 itemHolder) {
		this.holder = itemHolder;
	}

	@Override
	public final void onClick(View v) {
		if (holder.replyMessage.getSendStatus() == -1) {
			holder.resendButton.performClick();
			return;
		}
		if (!UserInfo.getUserId(holder.context).equals(holder.replyMessage.getUserId())) {
			ReplyUserEvent event = new ReplyUserEvent(holder.replyMessage.getMessageId(), holder.replyMessage.getUserId(), String.valueOf(holder.floorNum));
			event.setPosition(holder.getPosition());
			if (UserInfoDb.hasUserInfo(holder.context, holder.replyMessage
					.getUserId())) {
				EventBus.getDefault().post(event);
			} else {
				MessageApi.fetchUserInfo(holder.context,
						holder.currentUserId,
						holder.replyMessage.getUserId(),
						new PostEventCallback(this, event));
			}
		}
	}

}
