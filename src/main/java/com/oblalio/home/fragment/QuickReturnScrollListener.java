package com.oblalio.home.fragment;

import android.widget.AbsListView;

import com.oblalio.comm.quickreturn.ListViewScrollHelper;
import com.oblalio.view.ScrollListener;

final class QuickReturnScrollListener implements ScrollListener
{

    final AllGameFragment owner;

    QuickReturnScrollListener( AllGameFragment homeFrameNew)
    {
        owner = homeFrameNew;
    }

    @Override
    public final void onRefresh()
    {
    }

    @Override
    public final void onScroll(AbsListView view,int i,int j,int k)
    {
        int l = ListViewScrollHelper.getScrollY(view,owner.scrollPositions);
        if (l != 0)
        {
            AllGameFragment.access$6100(owner,-l);
            return;
        } else
        {
            AllGameFragment.access$6200(owner);
            return;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview,int i)
    {
    }

    @Override
    public final void onLoadMore()
    {
        if (owner.hasMore)
        {
            owner.hasMore = false;
            owner.listView.setLoadMoreState(1);
            owner.loadByMode(3);
        }
    }
}
