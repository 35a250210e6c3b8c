/*
 * Runnable posted 500 ms after a local load-more request. It asks the activity to load the next
 * local page.
 */
package com.oblalio.settings;

final class LoadMoreDelayTask implements Runnable {
    final LoadMoreScrollListener scrollListener;

    LoadMoreDelayTask(LoadMoreScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public final void run() {
        // 加载更多
        scrollListener.activity.loadLocalPage();
    }
}
