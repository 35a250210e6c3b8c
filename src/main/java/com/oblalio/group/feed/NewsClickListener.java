/*
 * On a tap, opens the topic of the message bound to a news row, using the adapter's context and
 * channel and the message's uuid.
 */
package com.oblalio.group.feed;

import android.app.Activity;
import android.view.View;

import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.model.MessageTopicArgs;
import com.oblalio.message.model.ReplyMessage;

/**
 * Opens the topic of a news row.
 */
final class NewsClickListener implements View.OnClickListener {
	final NewsAdapter owner;
	private final ReplyMessage message;

	NewsClickListener(NewsAdapter owner, ReplyMessage message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// Only an Activity context can launch the topic; with any other context the tap does
		// nothing.
		if (owner.context instanceof Activity) {
			ChatLauncher.openTopic((Activity) owner.context, new MessageTopicArgs(owner.channel, message.getUuid(), "ChannelMainList", false));
		}
	}
}
