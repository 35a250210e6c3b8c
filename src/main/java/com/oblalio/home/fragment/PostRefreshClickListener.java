/*
 * Recommend-button handler for GameFilterFragment's empty status: it posts CommEvent type 7 on the
 * default EventBus, and GameTabFragment answers by switching to its first page.
 */
package com.oblalio.home.fragment;

import android.view.View;

import com.oblalio.comm.event.CommEvent;

import de.greenrobot.event.EventBus;

final class PostRefreshClickListener implements View.OnClickListener
{

	final GameFilterFragment owner;

	PostRefreshClickListener( GameFilterFragment fragment)
	{
	    owner = fragment;
	}

	public final void onClick(View view)
	{
		EventBus.getDefault().post(new CommEvent(7));
	}
}
