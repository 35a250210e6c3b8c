/*
 * Receives install-success and installing broadcasts for games. It refreshes the reply header and
 * list only when the broadcast's gameId has an entry in the activity's gameStatusMap.
 */
package com.oblalio.message.reply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class GameInstallReceiver extends BroadcastReceiver {
    final ReplyActivity activity;

    GameInstallReceiver(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.oblalio.group.dd.installed.app.success".equals(intent.getAction())
                || "com.oblalio.group.dd.installing.game".equals(intent.getAction())) {
            String gameId = intent.getStringExtra("gameId");
            // Both the tracked entry and headerHelper are required, so a missing header also skips
            // the adapter refresh.
            if (activity.gameStatusMap.get(gameId) != null && activity.headerHelper != null) {
                activity.headerHelper.refresh();
                if (activity.replyAdapter != null) {
                    activity.replyAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
