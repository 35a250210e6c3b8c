package com.oblalio.game.more;

import com.oblalio.view.OnRefreshListener;

/**
 * Pull to refresh reloads the first page with the filters kept.
 */
final class RefreshListener implements OnRefreshListener {

    final AllGameActivity activity;

    RefreshListener(AllGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // Mode 2 is the same reload the filter rows trigger, so the picked filters stay applied.
        activity.loadByMode(2);
    }
}
