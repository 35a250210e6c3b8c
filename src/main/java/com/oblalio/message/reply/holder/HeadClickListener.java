package com.oblalio.message.reply.holder;

import android.view.View;

import com.oblalio.message.manager.MessageNavigator;

/**
 * A tap on a reply's avatar opens its author's profile.
 */
final class HeadClickListener implements View.OnClickListener {

	final ReplyItemHolder2 holder;

	HeadClickListener(ReplyItemHolder2 holder, byte flag) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		// The user id is read at click time, so a rebound holder opens the current reply's author.
		MessageNavigator.openUser(holder.activity, holder.replyMessage.getUserId());
	}
}
