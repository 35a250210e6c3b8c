/*
 * Broadcast receiver that redraws the activity's download button when an install finishes or
 * starts for the channel's own game; both actions take the same path, and intents for other games
 * or other actions are ignored.
 */
package com.oblalio.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalio.game.download.DownloadButtonHelper;

final class GameInstallReceiver extends BroadcastReceiver {

	final GroupActivity activity;

	GameInstallReceiver(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		if ("com.oblalio.group.dd.installed.app.success".equals(intent.getAction())) {     //APP安装完成
			String gameId = intent.getStringExtra("gameId");
			// The gameId extra must equal the channel's game id; without channelInfo nothing is
			// redrawn.
			if (activity.channelInfo != null && activity.channelInfo.getGameId().equals(gameId)) {
				DownloadButtonHelper.showDownloadButton(activity.getApplicationContext(), activity.downloadButtonInfo);
			}

		} else if ("com.oblalio.group.dd.installing.game".equals(intent.getAction())) { // 安装中
			String gameId = intent.getStringExtra("gameId");
			if (activity.channelInfo != null && activity.channelInfo.getGameId().equals(gameId)) {
				DownloadButtonHelper.showDownloadButton(activity.getApplicationContext(), activity.downloadButtonInfo);
			}
		}

	}
}
