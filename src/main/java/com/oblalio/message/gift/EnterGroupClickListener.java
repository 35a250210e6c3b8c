/*
 * Opens the chat for the shown gift's group when the group row is clicked. It reads activity.gift
 * at click time, so a gift that was reloaded later supplies its own group id.
 */
package com.oblalio.message.gift;

import android.view.View;

import com.oblalio.message.manager.ChatLauncher;

final class EnterGroupClickListener implements View.OnClickListener {
	final GiftDetailActivity activity;

	EnterGroupClickListener(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ChatLauncher.openGroup(activity, activity.gift.getGroupId());
	}
}
