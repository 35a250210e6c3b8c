/*
 * Applies one page response to BoutiqueListFragment, created by requestData with that request's
 * refresh flag. On success a refresh clears items before appending, the strip is rebuilt while
 * page is 1, and fewer than 10 games ends paging. On failure the flags and footer are reset and a
 * timeout toast appears. Both methods stop the spinner and clear isRequesting even after the
 * fragment is detached.
 */
package com.oblalio.home.fragment;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.home.bean.HallInfoBean;
import com.oblalio.view.ToastDialogs;

import java.util.List;

final class DataLoadCallback implements ResultCallback{

	final BoutiqueListFragment owner;
	
	private final boolean isRefresh;

	DataLoadCallback(BoutiqueListFragment fragment, boolean isRefresh) {
		owner = fragment;
		this.isRefresh = isRefresh;
	}
	
	@Override
	public final void onSuccess(Object data) {
		if(!owner.isAdded()){
			//不处理逻辑
		} else {
			if(data != null){
				HallInfoBean mHallInfoBean = (HallInfoBean)data;
				List list = mHallInfoBean.getGameList();
				
				int no = list == null ? 0 : list.size();
				
				if(isRefresh){
					owner.isRefreshing = false;
					owner.listView.resetLoadingState();
					owner.items.clear();
					owner.hasMore = true;
				}else{
					owner.isLoadingMore = false;
					owner.listView.setLoadMoreState(3);
				}
				
				// A short page ends paging, e.g. 7 games sets hasMore false here and the footer to
				// state 2 below.
				if(no < 10) {
					owner.hasMore = false;
				}
				
				if(isRefresh){
					owner.showStatus(4);
					owner.hasLoaded = true;
					if(owner.items.isEmpty()){
						owner.showStatus(1);
					}
				}
				
				if(list != null) {
					owner.items.addAll(list);
				}
				owner.listAdapter.notifyDataSetChanged();
				//topView adapter更新
				if (owner.page == 1) {
					owner.showStatus(4);
					owner.recyclerItems.clear();
					owner.populateRecycler(mHallInfoBean.getTopGames(), mHallInfoBean.getRecommendGames());
				}
				
				if(owner.hasMore == false){
					owner.hasMore = false;
					owner.listView.setLoadMoreState(2);
				}
				owner.page++;
			} else {
				// A null result leaves page unchanged, sets the footer to state 2 and shows the
				// empty page on a refresh with no items.
				owner.hasMore = true;
				owner.listView.setLoadMoreState(2);
				if (isRefresh && owner.items.isEmpty()) {
					owner.showStatus(1);
				}
			}
		}
		owner.refreshLayout.setRefreshing(false);
		owner.isRequesting = false;
	}

	@Override
	public final void onFailure(Object data) {
		if(!owner.isAdded()){
			//不处理逻辑
		}else{
			owner.listView.setLoadMoreState(3);
			if(isRefresh){
				owner.isRefreshing = false;
				owner.listView.resetLoadingState();
				if(owner.items.isEmpty()){
					owner.showStatus(2);
				}
				
			}else{
				owner.isLoadingMore = false;
			}
			ToastDialogs.showIconToast(owner.getActivity(), R.drawable.expression_cared_26,
					owner.getResources().getString(R.string.comm_error_time_out));
		}
		owner.refreshLayout.setRefreshing(false);
		owner.isRequesting = false;
	}
}
