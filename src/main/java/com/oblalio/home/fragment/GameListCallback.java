/*
 * Receives the result of GameFilterFragment's page request and updates the fragment's shared
 * fields and views. On success it clears the list for a first page, appends the new games and
 * saves them through GameCacheSaveTask. It then sets the footer from hasMore and advances page. On
 * failure it picks a status view or a toast from page and connectivity, and both paths clear
 * loading so the next request can start.
 */
package com.oblalio.home.fragment;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.game.data.model.GameList;
import com.oblalio.group.dd.R;
import com.oblalio.home.utils.TaskExecutor;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.view.ToastDialogs;

final class GameListCallback implements ResultCallback
{


    final GameFilterFragment owner;

	GameListCallback( GameFilterFragment newGameFragment)
	{
	    owner = newGameFragment;
	}

	@Override
	public final void onFailure(Object obj)
	{
		owner.loading = false;
		owner.refreshLayout.setRefreshing(false);
		boolean isNetworkConnected = false;
		isNetworkConnected = CommonUtils
				.isNetworkConnected(owner.activity.getApplicationContext());
		if (owner.page == 1)
		{
		    if (!owner.hasCache)
			{
		        if (isNetworkConnected)
				{
					owner.showStatus(2);
				} else
				{
					owner.showStatus(3);
				}
			} else
			{
				owner.showStatus(4);
			}
		}

		else if (isNetworkConnected)
		{
			ToastDialogs
					.showToast(owner.activity.getApplicationContext(), owner.getString(R.string.comm_error_time_out));
		} else
		{
			ToastDialogs
					.showToast(owner.activity.getApplicationContext(), owner.getString(R.string.comm_error_no_network));
		}
	}

	@Override
	public final void onSuccess(Object obj)
	{
	    owner.pendingRefresh = false;
	    owner.loading = false;
		GameList result = (GameList) obj;

		owner.refreshLayout.setRefreshing(false);

		if (null != result)
		{
		    owner.hasCache = true;
		    if (owner.page == 1)
			{
		        owner.games.clear();
				if (null != result.getGames() && result.getGames().size() > 0)
				{
				    owner.showStatus(4);
				} else
				{
				    owner.showStatus(1);
				}
			}

			if (null != result.getGames())
			{
				
			    owner.games.addAll(result.getGames());
			    TaskExecutor.getInstance().execute(new GameCacheSaveTask(owner, result.getGames()));

			}

			owner.hasMore = result.hasMore();
			owner.listView
					.setLoadMoreState(owner.hasMore ? 1
							: 2);

			owner.adapter.setGames(owner.games);
			owner.adapter.notifyDataSetChanged();
			owner.page++;

		} else
		{
		    owner.hasMore = false;
		    owner.listView.setLoadMoreState(2);
			AppLog2.info("NewMyListView.VISIBLE_NO_MORE 3");

		}
	}

    
}
