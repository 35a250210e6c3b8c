/*
 * Retry click handler that reloads the first page of games only when RequestUtils reports a
 * network; without one the click does nothing.
 */
package com.oblalio.home.fragment;

import android.view.View;

import com.oblalio.comm.util.RequestUtils;

final class NetworkRetryClickListener implements View.OnClickListener {
    final GameListFragment owner;

    NetworkRetryClickListener(GameListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (RequestUtils.checkNetwork(owner.getActivity())) {
            owner.loadGames(true);
        }
    }
}
