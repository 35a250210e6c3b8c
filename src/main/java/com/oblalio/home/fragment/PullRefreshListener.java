/*
 * Pull-to-refresh handler for GameFilterFragment: unless a request is running, it shows the
 * spinner and reloads from page 1 with loadGames(true).
 */
package com.oblalio.home.fragment;

import com.oblalio.view.RefreshListener;

final class PullRefreshListener implements RefreshListener
{

	final GameFilterFragment owner;

	PullRefreshListener( GameFilterFragment fragment)
	{
	    owner = fragment;

	}

	@Override
	public final void onRefresh()
	{
		
		if (!owner.loading)
		{
		    owner.refreshLayout.setRefreshing(true);
		    owner.loadGames(true);
		}
	}
}
