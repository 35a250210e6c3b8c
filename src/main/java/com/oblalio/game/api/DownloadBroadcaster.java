/*
 * Broadcasts the delete-download-package action with the game id in the "gameId" extra; a null
 * context sends nothing.
 */
package com.oblalio.game.api;

import android.content.Context;
import android.content.Intent;

public final class DownloadBroadcaster {
	
	public static void sendDeleteDownloadBroadcast(Context context, String gameId) {
		if (context != null) {
			Intent intent = new Intent("com.oblalio.group.ddDELETE_DOWNLOAD_PACKAGE_BROADCAST");
			intent.putExtra("gameId", gameId);
			context.sendBroadcast(intent);
		}
	}
	
}
