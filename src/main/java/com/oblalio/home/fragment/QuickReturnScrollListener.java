/*
 * Scroll and load-more listener for AllGameFragment's list. Each scroll computes an offset from
 * the list and the owner's scrollPositions. A nonzero offset moves the header by its negation,
 * while zero hides the header. Load-more calls loadByMode(3) only while hasMore is set, and clears
 * hasMore first so repeated end-of-list events send one request.
 */
package com.oblalio.home.fragment;

import android.widget.AbsListView;

import com.oblalio.comm.quickreturn.ListViewScrollHelper;
import com.oblalio.view.OnPullListener;

final class QuickReturnScrollListener implements OnPullListener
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
        int l = ListViewScrollHelper.computeScrollPosition(view,owner.scrollPositions);
        if (l != 0)
        {
            owner.onHeaderScrolled(-l);
            return;
        } else
        {
            owner.hideHeader();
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
