/*
 * Delayed task from SearchResultCallback that turns searchEnabled back on after toastDelay, ending
 * the quiet period for the no-network toast.
 */
package com.oblalio.search;

final class ResetErrorFlagTask implements Runnable {
    final SearchResultCallback owner;

    ResetErrorFlagTask(SearchResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.searchEnabled = true;
    }
}
