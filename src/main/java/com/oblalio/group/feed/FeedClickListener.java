/*
 * Opens the game screen for a feed row when it is clicked, using whatever gameInfo its holder
 * carries at click time.
 */
package com.oblalio.group.feed;

import android.app.Activity;
import android.view.View;

import com.oblalio.channel.game.launcher.GameActivityStarter;

final class FeedClickListener implements View.OnClickListener {
	final FeedViewHolder holder;

	FeedClickListener(final FeedViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (this.holder.gameInfo != null) {
			// The holder's context must be an Activity, or this cast throws.
			GameActivityStarter.start((Activity) this.holder.context, this.holder.gameInfo);
		}
	}
}
