/*
 * Handler for the status view's network button on GameFilterFragment, acting like
 * RetryClickListener: it reloads page 1 with loadGames(true) only when RequestUtils.checkNetwork
 * reports a connection.
 */
package com.oblalio.home.fragment;

import android.view.View;

import com.oblalio.comm.util.RequestUtils;

final class RetryClickListener2 implements View.OnClickListener
{

	final GameFilterFragment owner;

	RetryClickListener2( GameFilterFragment fragment)
	{

	    owner = fragment;
	}

	public final void onClick(View view)
	{
		boolean checkNetwork = false;
		checkNetwork = RequestUtils.checkNetwork(owner.getActivity());
		if (checkNetwork)
		{
		    owner.loadGames(true);
		}
	}
}
