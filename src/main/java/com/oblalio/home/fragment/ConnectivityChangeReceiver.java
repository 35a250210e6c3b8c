package com.oblalio.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalio.comm.util.CommUtils;

/**
 * Reloads the games and their filters when the network comes back while nothing is shown.
 */
final class ConnectivityChangeReceiver extends BroadcastReceiver {

    final AllGameFragment owner;

    ConnectivityChangeReceiver(AllGameFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Reloads only on a connectivity broadcast with the network up while the games and every
        // other list are empty, so games already shown are never replaced.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) && CommUtils.isNetworkConnected(context)
                && owner.gameList.isEmpty() && owner.isAllListsEmpty()) {
            owner.loadByMode(1);
        }
    }
}
