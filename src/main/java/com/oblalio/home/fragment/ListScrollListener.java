/*
 * Pull and scroll callbacks for the boutique list: an idle scroll state sets
 * HomeActivity.isTouchActive, and reaching the end asks the fragment for the next page.
 */
package com.oblalio.home.fragment;

import android.widget.AbsListView;

import com.oblalio.home.HomeActivity;
import com.oblalio.view.OnPullListener;

final class ListScrollListener implements OnPullListener {

    final BoutiqueListFragment owner;

    ListScrollListener(BoutiqueListFragment mainclazz) {
    	owner = mainclazz;
    }

	@Override
	public final void onScrollStateChanged(AbsListView view, int state) {
		if(state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            HomeActivity.isTouchActive = true;
        }
	}

	@Override
	public final void onLoadMore() {
		// Loads only when no refresh or page load is running, more pages remain and first data has
		// loaded.
		if(!owner.isRefreshing && !owner.isLoadingMore && owner.hasMore && owner.hasLoaded){
			owner.listView.setLoadMoreState(1);
			owner.requestData(false);
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onRefresh() {
	}
}
