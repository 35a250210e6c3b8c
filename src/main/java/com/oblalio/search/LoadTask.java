/*
 * Runnable that sets SearchActivity's filterToastPending flag to true when run; it clears nothing.
 */
package com.oblalio.search;

final class LoadTask implements Runnable {
    final SearchActivity activity;

    LoadTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.filterToastPending = true;
    }
}
