/*
 * Runnable that sets SearchActivity's emptyToastPending flag to true when run; nothing here clears
 * it.
 */
package com.oblalio.search;

final class RefreshTask implements Runnable {
    final SearchActivity activity;

    RefreshTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.emptyToastPending = true;
    }
}
