package com.oblalio.home.fragment;

import android.view.View;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.library.util.CommonUtils;

import java.util.List;

/**
 * Shows the loaded label groups. A failure keeps the labels on screen, and shows the failed or
 * no-network view only when there are none.
 */
final class GameLabelLoadCallback implements ResultCallback {

	final GameLabelFragment owner;

	GameLabelLoadCallback(GameLabelFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(Object result) {
		// Cleared on both outcomes so another load can start.
		owner.labelsLoading = false;
		List list = (List) result;
		// The labels are replaced rather than appended. A null result leaves the list empty and
		// hides the status view.
		owner.labels.clear();
		if (list != null) {
			owner.labels.addAll(list);
		}
		owner.labelAdapter.notifyDataSetChanged();
		owner.statusView.setVisibility(View.GONE);
	}

	@Override
	public final void onFailure(Object result) {
		owner.labelsLoading = false;
		if (owner.labels.isEmpty()) {
			owner.statusView.setVisibility(View.VISIBLE);
			if (CommonUtils.isNetworkConnected(owner.appContext)) {
				owner.statusView.showLoadFailed();
			} else {
				owner.statusView.showNoNetwork();
			}
		}
	}
}
