/*
 * Pull listener for GameFilterFragment's list that acts only on reaching the end. It asks for the
 * next page with loadGames(false) when no request is running and the last response reported more
 * pages; its refresh and scroll callbacks do nothing.
 */
package com.oblalio.home.fragment;

import android.widget.AbsListView;

import com.oblalio.view.OnPullListener;

final class LoadMoreScrollListener implements OnPullListener
{

	final GameFilterFragment owner;

	LoadMoreScrollListener( GameFilterFragment fragment)
	{

	    owner = fragment;
	}

	@Override
	public final void onRefresh()
	{
	}

	@Override
	public final void onScrollStateChanged(AbsListView abslistview, int i)
	{
	}

	@Override
	public final void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public final void onLoadMore()
	{
		if (!owner.loading && owner.hasMore)
		{
		    owner.listView.setLoadMoreState(1);
		    owner.loadGames(false);
		}
	}
}
