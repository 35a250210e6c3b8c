/*
 * Broadcast handler for a GameListFragment: a connectivity change reloads the first page of games,
 * and a cancel-or-collect broadcast only marks the list as needing a refresh.
 */
package com.oblalio.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class GameListReceiver extends BroadcastReceiver {
    final GameListFragment owner;

    GameListReceiver(GameListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            // With games already shown, it reloads only if data was loaded and a refresh is
            // pending; a null or empty list always reloads with the spinner on.
            if (owner.games != null && owner.games.size() != 0) {
                if (owner.hasData && owner.needRefresh) {
                    owner.refreshLayout.setRefreshing(true);
                    owner.loadGames(true);
                }
                return;
            }
            owner.refreshLayout.setRefreshing(true);
            owner.loadGames(true);
            return;
        }
        if ("com.oblalio.group.ddCANNEL_OR_COLLECT_BROADCAST".equals(action)) {
            String videoId = intent.getStringExtra("videoId");
            // Any other or missing videoId leaves needRefresh as it was.
            if ("0".equals(videoId)) {
                // 需要刷新列表
                owner.needRefresh = true;
            }
        }
    }
}
