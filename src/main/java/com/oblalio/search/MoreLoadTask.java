/*
 * Runnable that, when run, calls SearchMoreActivity.enableFilterWarning on the activity it was
 * built with.
 */
package com.oblalio.search;

final class MoreLoadTask implements Runnable {
    final SearchMoreActivity moreActivity;

    MoreLoadTask(SearchMoreActivity activity) {
        this.moreActivity = activity;
    }

    @Override
    public final void run() {
        SearchMoreActivity.enableFilterWarning(moreActivity);
    }
}
