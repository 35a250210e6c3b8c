/*
 * Delayed task from SearchTextWatcher that sets loadMoreEnabled and hasHotWords back to true, so
 * an over-length input can show the toast again.
 */
package com.oblalio.search;

final class TextWatchResetTask implements Runnable {
    final SearchTextWatcher owner;

    TextWatchResetTask(SearchTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.loadMoreEnabled = true;
        owner.activity.hasHotWords = true;
    }
}
