/*
 * Broadcast receiver owned by GameFilterFragment that reacts to network changes and to one other
 * broadcast action the fragment registers. On a connectivity change for a logged-in user, it shows
 * the spinner and calls the owner's loadGames(true) when the list is empty. It does the same when
 * cached items are shown and a refresh was deferred. The other action only sets the owner's
 * pendingRefresh flag, which a later refresh consumes.
 */
package com.oblalio.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.oblalio.aini.LoginStateUtil;

final class ConnectivityReceiver extends BroadcastReceiver
{

    final GameFilterFragment owner;

    ConnectivityReceiver( GameFilterFragment gameFilterFragment)
    {
        super();
        owner = gameFilterFragment;
    }

    /**
     * @param context  Context
     * @param intent Intent
     */
    @Override
    public final void onReceive(Context context, Intent intent)
    {

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
        {
            // A logged-out user gets no request; loadCachedGames shows the no-login status for
            // that case instead.
            if(!LoginStateUtil.isLoggedIn(owner.getContext()))
                return;


            if(owner.games != null && owner.games.size() != 0)
            {

                // With items already on screen, reload only when they came from cache and a load
                // was deferred, so a reconnect does not refetch fresh data.
                if (owner.hasCache && owner.pendingRefresh)
                {
                    owner.refreshLayout.setRefreshing(true);
                    owner.loadGames(true);
                }

            }
            else
            {
                owner.refreshLayout.setRefreshing(true);
                owner.loadGames(true);
            }
        }
        else if("com.oblalio.group.ddCANNEL_OR_COLLECT_BROADCAST".equals(intent.getAction()))
        {
            String vid = intent.getStringExtra("videoId");
            // Only a videoId of "0" marks the list stale; the reload waits for refreshIfPending or
            // the next connectivity change.
            if("0".equals(vid))
            {
                owner.pendingRefresh = true;
            }

        }
    }
}
