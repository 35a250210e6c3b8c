/*
 * Delayed task posted by MoreSearchCallback after an offline failure; it sets canSearch back to
 * true so a later failure can warn again.
 */
package com.oblalio.search;

final class MoreErrorResetTask implements Runnable {
    final MoreSearchCallback owner;

    MoreErrorResetTask(MoreSearchCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.moreActivity.canSearch = true;
    }
}
