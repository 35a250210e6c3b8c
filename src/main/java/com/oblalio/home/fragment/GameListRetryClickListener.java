/*
 * Reloads the game list when the retry view is tapped, calling loadGames(true) only when
 * RequestUtils.checkNetwork accepts the fragment's activity.
 */
package com.oblalio.home.fragment;

import android.view.View;

import com.oblalio.comm.util.RequestUtils;

final class GameListRetryClickListener implements View.OnClickListener {
    final GameListFragment owner;

    GameListRetryClickListener(GameListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (RequestUtils.checkNetwork(owner.getActivity())) {
            owner.loadGames(true);
        }
    }
}
