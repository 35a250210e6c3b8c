package com.oblalio.game.more;

import android.view.View;

/**
 * Retry after a failed load: reload the first page and the filters.
 */
final class RetryClickListener implements View.OnClickListener {

    final AllGameActivity activity;

    RetryClickListener(AllGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showStatus(1);
        activity.loadByMode(1);
    }
}
