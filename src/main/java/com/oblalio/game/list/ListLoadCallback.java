/*
 * Handles the result of a paged game-list request for GameListFragment. Both outcomes first call
 * finishRequest and hideLoadingView and stop the refresh spinner. On success, page 1 clears the
 * list and sets the empty or content state. Each page appends its items, and a page of ten or more
 * items marks that more may follow before currentPage advances. On failure, page 1 shows a state
 * that depends on cache and connectivity, while later pages only show a toast.
 */
package com.oblalio.game.list;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.game.data.bean.GameListResponse;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.view.ToastDialogs;

import java.util.List;

final class ListLoadCallback implements ResultCallback {
	final GameListFragment fragment;
	
	ListLoadCallback(GameListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onSuccess(Object result) {
		GameListFragment.finishRequest(fragment);
		GameListFragment.hideLoadingView(fragment);
		GameListResponse response = (GameListResponse) result;

		fragment.refreshLayout.setRefreshing(false);
		fragment.loadMoreView.stopLoading();
				
		if(response != null) {
			
			GameListFragment.onDataReceived(fragment);
			
			// A null item list counts as 0 items.
			int nums = response.getList() == null ? 0 : response.getList().size();
			if(fragment.currentPage == 1) {
				fragment.dataList.clear();
				if(response.getList() != null && response.getList().size() > 0){
					fragment.setTotalCount(response.getTotal());
					GameListFragment.showDataState(fragment, 4);
				} else {
					fragment.setTotalCount(0);
					GameListFragment.showDataState(fragment, 1);
				}
			}
			if(response.getList() != null) {
				fragment.dataList.addAll(response.getList());
				List list = (List) response.getList();
				GameListFragment.onItemsLoaded(fragment, list);
			}
			// A page of 9 items sets hasMore false and state 2; 10 or more sets hasMore true and
			// state 3.
			if (nums >= 10) {
				fragment.hasMore = true;
				fragment.loadMoreView.setState(3);
				AppLog2.info("NewMyListView.VISIBLE_GONE");
			} else {
				fragment.hasMore = false;
				fragment.loadMoreView.setState(2);
				AppLog2.info("NewMyListView.VISIBLE_NO_MORE 2");
			}
			fragment.adapter.setData(fragment.dataList);
			fragment.adapter.notifyDataSetChanged();
			// Advances only for a non-null response; a null response leaves the page unchanged and
			// sets hasMore false.
			fragment.currentPage ++;
		} else {
			fragment.hasMore = false;
			fragment.loadMoreView.setState(2);
			AppLog2.info("NewMyListView.VISIBLE_NO_MORE 3");
		}
	}
	
	@Override
	public final void onFailure(Object error) {
		GameListFragment.finishRequest(fragment);
		GameListFragment.hideLoadingView(fragment);
		
		fragment.refreshLayout.setRefreshing(false);
		boolean connected = CommonUtils.isNetworkConnected(fragment.context);
		// On the first page, cached data keeps state 4, the same state a successful non-empty load
		// sets.
		if(fragment.currentPage == 1) {
			if(!fragment.hasCache) {
				if(connected) {
					GameListFragment.showDataState(fragment, 2);
				} else {
					GameListFragment.showDataState(fragment, 3);
				}
			} else {
				GameListFragment.showDataState(fragment, 4);
			}
		} else {
			if(connected) {
				ToastDialogs.showToast(fragment.context, fragment.getString(R.string.comm_error_time_out));
			} else {
				ToastDialogs.showToast(fragment.context, fragment.getString(R.string.comm_error_no_network));
			}
		}
	}
}
