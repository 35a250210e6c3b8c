/*
 * Pull-to-refresh handler. It shows the spinner and reloads from the server with clearFirst true,
 * so RecordPageCallback replaces the list and the database cache.
 */
package com.oblalio.settings;

import com.oblalio.view.RefreshListener;

// 刷新回调
final class RefreshCallback implements RefreshListener {
    final RecordVideoListActivity activity;

    RefreshCallback(RecordVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.refreshView.setRefreshing(true);
        RecordVideoListActivity.loadServerData(activity, true);
    }
}
