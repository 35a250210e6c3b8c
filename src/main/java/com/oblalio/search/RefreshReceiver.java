/*
 * Broadcast receiver that asks SearchActivity to refresh its download count for any broadcast it
 * gets, without reading the intent.
 */
package com.oblalio.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {
    final SearchActivity activity;

    RefreshReceiver(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.refreshDownloadCount();
    }
}
