/*
 * Broadcast receiver tied to a SearchActivity whose onReceive ignores every broadcast, so
 * registering it changes nothing in the activity.
 */
package com.oblalio.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class EmptyReceiver extends BroadcastReceiver {
    final SearchActivity activity;

    EmptyReceiver(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
