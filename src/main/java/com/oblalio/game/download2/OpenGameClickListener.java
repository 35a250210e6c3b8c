/*
 * Opens the bound game through ChatLauncher when the item row is tapped.
 */
package com.oblalio.game.download2;

import android.text.TextUtils;
import android.view.View;

import com.oblalio.message.manager.ChatLauncher;

final class OpenGameClickListener implements View.OnClickListener {
	final DownloadBigItemHolder holder;

	OpenGameClickListener(DownloadBigItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		String gameId = holder.gameInfo.getGameId();
		// A null or empty game id does nothing.
		if (!TextUtils.isEmpty(gameId)) {
			ChatLauncher.launch(holder.context, gameId);
		}
	}
}
