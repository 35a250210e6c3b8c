package com.oblalio.game.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalio.library.util.CommonUtils;

/**
 * When the network comes back and no game is shown yet, the list loads again.
 */
final class NetworkChangeReceiver extends BroadcastReceiver {

    final AllGameActivity activity;

    NetworkChangeReceiver(AllGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The state already current when the receiver is registered is no change.
        if (isInitialStickyBroadcast()) {
            return;
        }
        // A reload happens only when nothing is listed, so a reconnect never replaces games
        // already shown. Mode 1 differs from the filter reload's mode 2.
        if (CommonUtils.isNetworkConnected(context) && (activity.gameList == null || activity.gameList.isEmpty())) {
            activity.showStatus(1);
            activity.loadByMode(1);
        }
    }
}
