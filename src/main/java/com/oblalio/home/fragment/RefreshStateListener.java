/*
 * Pull-to-refresh handler for AllGameFragment: while the owner's flag field is false it shows the
 * spinner and calls loadByMode(1); otherwise the pull is ignored.
 */
package com.oblalio.home.fragment;

import com.oblalio.view.RefreshListener;

final class RefreshStateListener implements RefreshListener
{

    final AllGameFragment owner;

    RefreshStateListener( AllGameFragment homeFrameNew)
    {
        owner = homeFrameNew;
    }

    @Override
    public final void onRefresh()
    {
        if (!owner.flag)
        {
            owner.refreshLayout.setRefreshing(true);
            owner.loadByMode(1);
        }
    }
}
