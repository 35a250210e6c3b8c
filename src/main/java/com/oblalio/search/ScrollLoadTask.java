/*
 * Runnable wrapper that calls SearchActivity.reportVisibleGames when run.
 */
package com.oblalio.search;

final class ScrollLoadTask implements Runnable {
    final SearchActivity activity;

    ScrollLoadTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.reportVisibleGames();
    }
}
