/*
 * Applies the result of one gift page request to the list activity's shared fields, clearing the
 * refresh, progress and loading flags in both outcomes.
 */
package com.oblalio.message.gift;

import android.view.View;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.view.ToastDialogs;

import java.util.List;

/**
 * One page of gifts: page 1 replaces the list, later pages are appended. A full page means there
 * may be more.
 */
final class GiftListLoadCallback implements ResultCallback {
	final GiftListActivity activity;

	GiftListLoadCallback(GiftListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object obj) {
		List newGifts = (List) obj;
		activity.refreshLayout.setRefreshing(false);
		activity.listView.hideProgress();
		activity.isLoading = false;
		if (activity.pageNo == 1) {
			activity.gifts.clear();
		}
		if (newGifts != null) {
			activity.appendGifts(newGifts);
		}
		// With a pageSize of 20, a page of 20 gifts allows another load, while 7 gifts or a null
		// result ends paging.
		activity.canLoadMore = newGifts != null && newGifts.size() >= activity.pageSize;
		activity.isEmpty = activity.gifts.isEmpty();
		// 2 hides the footer, 3 leaves it ready for the next page
		activity.listView.setLoadMoreState(activity.canLoadMore ? 3 : 2);
		activity.adapter.notifyDataSetChanged();
		if (activity.isEmpty) {
			activity.listView.setVisibility(View.GONE);
			activity.showStatus(4);
		} else {
			activity.statusView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onFailure(Object obj) {
		activity.refreshLayout.setRefreshing(false);
		activity.listView.hideProgress();
		activity.isLoading = false;
		// Stepping pageNo back undoes the increment made before a later page was requested, so the
		// next load asks for the same page again.
		if (activity.pageNo > 1) {
			activity.pageNo--;
		}
		if (obj instanceof ScoredLabel) {
			ScoredLabel label = (ScoredLabel) obj;
			if (activity.isEmpty) {
				// When the list is empty, the label's score is used as the status view code;
				// otherwise the label text is shown as a toast over the list.
				activity.showStatus((int) label.score);
			} else {
				ToastDialogs.showToast(activity.activity, label.label);
			}
		} else if (activity.isEmpty) {
			// An unlabeled failure with an empty list shows status 3; with rows present, nothing
			// is shown.
			activity.showStatus(3);
		}
	}
}
