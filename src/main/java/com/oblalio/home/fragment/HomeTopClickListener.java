/*
 * Click handler for AllGameFragment that calls loadByMode(1), but only when
 * RequestUtils.checkNetwork reports a connection.
 */
package com.oblalio.home.fragment;

import android.view.View;

import com.oblalio.comm.util.RequestUtils;

final class HomeTopClickListener implements View.OnClickListener
{

    final AllGameFragment owner;

    HomeTopClickListener( AllGameFragment homeFrameNew)
    {
        owner = homeFrameNew;
    }

    @Override
    public final void onClick(View view)
    {
        if (RequestUtils.checkNetwork(owner.activity))
        {
            owner.loadByMode(1);
        }
    }
}
