/*
 * Handles the two install broadcasts registered in the detail page's onResume. When the
 * broadcast's gameId matches the page's channel game or local game, it redraws the download button
 * and re-decides which button the page shows.
 */
package com.oblalio.message.gift;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalio.game.download.DownloadButtonHelper;

final class InstalledAppReceiver extends BroadcastReceiver {
	final GiftDetailActivity activity;
	InstalledAppReceiver(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("com.oblalio.group.dd.installed.app.success".equals(intent.getAction())
				||"com.oblalio.group.dd.installing.game".equals(intent.getAction())) {
			String gameId = intent.getStringExtra("gameId");
			// The id is checked against channelGame first, then localGame. For example, with a
			// channel game id of g1, an intent for g1 refreshes the page; any other id, or a
			// missing extra, does nothing.
			if ((activity.channelGame != null || activity.localGame != null)
					&&	(activity.channelGame != null && activity.channelGame.getGameId().equals(gameId)
							|| activity.localGame != null && activity.localGame.getGameId().equals(gameId))) {
				DownloadButtonHelper.showDownloadButton(activity.getApplicationContext(), activity.downloadTask);
				activity.refreshGetState();
			}
		}
	}
}
