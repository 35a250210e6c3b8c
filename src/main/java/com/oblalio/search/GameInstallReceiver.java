/*
 * Broadcast receiver for SearchActivity: when an install-success or installing broadcast names a
 * game found in the activity's gameInfoMap, it redraws the result list so that game's state
 * updates.
 */
package com.oblalio.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 游戏安装的广播接收器
 */
final class GameInstallReceiver extends BroadcastReceiver {
	final SearchActivity activity;

	GameInstallReceiver(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (("com.oblalio.group.dd.installed.app.success".equals(intent.getAction()))||
				("com.oblalio.group.dd.installing.game".equals(intent.getAction())) ) {
			String gameId = intent.getStringExtra("gameId");
			// Broadcasts for games not in the map are ignored, so they cause no redraw.
			if (activity.gameInfoMap.get(gameId) != null) {
				activity.resultAdapter.notifyDataSetChanged();
			}

		}

	}
}
