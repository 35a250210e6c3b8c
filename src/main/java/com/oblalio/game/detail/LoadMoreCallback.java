/*
 * ResultCallback for one load-more request of GameVideoFragment. A GameVideoPage is appended to
 * the fragment's items, the footer state follows its more flag, and the page number moves on.
 */
package com.oblalio.game.detail;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.game.data.model.GameVideoPage;

import java.util.List;

final class LoadMoreCallback implements ResultCallback {
	
	private final GameVideoFragment owner;

	LoadMoreCallback(GameVideoFragment owner) {
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object obj) {
		owner.loadingMore = false;
		if (obj != null) {
			GameVideoPage page = (GameVideoPage) obj;
			List tempList = page.getList();
			owner.hasMore = page.hasMore();
			owner.items.addAll(tempList);
			// Once pages are appended, the extra space under the last item is removed.
			owner.adapter.setLastItemEmptyHeight(0);
			owner.adapter.setItems(owner.items);
			owner.adapter.notifyDataSetChanged();
			if (owner.hasMore) {
				owner.listView.setLoadMoreState(1);
			} else {
				owner.listView.setLoadMoreState(2);
			}
			owner.page++;
		}
	}

	@Override
	public void onFailure(Object obj) {
		// The page only moves on after a success, so a retry asks for the same page.
		owner.loadingMore = false;
	}

}
