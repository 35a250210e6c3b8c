/*
 * Handles a load-more response by appending the returned LabelGroup rows to the shared items,
 * updating the end-of-list state and advancing the page counter.
 */
package com.oblalio.home.fragment;

import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.home.model.LabelGroup;
import com.oblalio.home.bean.RelatedVideoInfo;

import java.util.ArrayList;
import java.util.List;

final class NextPageCallback implements ResultCallback {
	final HomePageVideoFragment owner;

	@Override
	public final void onSuccess(Object object) {
		List list = (List) object;
		int size = list == null ? 0 : list.size();
		if (size > 0) {
			// The last row's data is cast to RelatedVideoInfo, so the list must end with a video
			// row when new items arrive.
			LabelGroup group = (LabelGroup) owner.items.get(owner.items.size() - 1);
			// An empty trailing placeholder is filled with the first new item
			if (TextUtils.isEmpty(((RelatedVideoInfo) group.getData()).getVideoItem().getVideoId())) {
				List nw = new ArrayList();
				nw.add(((LabelGroup) list.get(0)).getData());
				group.setData(nw.get(0));
				// The consumed first item is removed so it is not added twice; for example, 4
				// returned rows fill the placeholder and append 3.
				list.remove(0);
			}
			if (list != null && list.size() > 0) {
				owner.items.addAll(list);
			}
		}
		owner.listAdapter.setData(owner.items);
		owner.listAdapter.setTabData(owner.tabInfos, owner.tabDetails);
		// size is taken before the placeholder fill, so a full page of 4 still counts as full even
		// when only 3 rows were appended.
		if (size < owner.pageSize) {
			owner.hasMore = false;
			owner.listView.setLoadMoreState(2);
		} else {
			owner.hasMore = true;
			owner.listView.setLoadMoreState(8);
		}
		owner.listAdapter.notifyDataSetChanged();
		if (!owner.hasCache) {
			owner.showState(4);
			owner.hasCache = !owner.items.isEmpty();
		}
		owner.listView.resetLoadingState();
		owner.refreshLayout.setRefreshing(false);
		// The page advances only on success, so after a failure the next load-more asks for the
		// same page again.
		owner.page = owner.page + 1;
		owner.loadingMore = false;
	}

	@Override
	public final void onFailure(Object object) {
		owner.loadingMore = false;
		owner.listView.setLoadMoreState(3);
		owner.refreshLayout.setRefreshing(false);
	}

	NextPageCallback(HomePageVideoFragment fragment) {
		owner = fragment;
	}
}
