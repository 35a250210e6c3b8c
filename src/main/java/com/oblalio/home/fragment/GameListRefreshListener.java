/*
 * Swipe-to-refresh handler that shows the spinner and reloads the first page of games, doing
 * nothing while a load is already running.
 */
package com.oblalio.home.fragment;

import com.oblalio.view.RefreshListener;

final class GameListRefreshListener implements RefreshListener {
    final GameListFragment owner;

    GameListRefreshListener(GameListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onRefresh() {
        if (!owner.loading) {
            owner.refreshLayout.setRefreshing(true);
            owner.loadGames(true);
        }
    }
}
