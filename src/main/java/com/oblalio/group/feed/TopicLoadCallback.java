/*
 * Merges a NewsLoadTask result into the owner's list. On reload the list is rebuilt from banners,
 * then topMessages, then the new rows; the result is either an Object[] holding banners and rows
 * or a plain List of rows. On load more, a List result is appended. Success adds 0x10 when fewer
 * than 20 rows came back, and always adds 4; a null result or a failure adds 8. The merged flags
 * are then passed to onStateChanged.
 */
package com.oblalio.group.feed;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.GroupActivity;
import com.oblalio.group.UpdateStateListener;

import java.util.List;

final class TopicLoadCallback implements ResultCallback {

	final TopicListFragment owner;

	private final UpdateStateListener callback;

	/**
	 * Starts as the request's flags; bits are only ORed in.
	 */
	int flags;

	private final boolean reload;

	TopicLoadCallback(TopicListFragment fragment, int flags, boolean reload, UpdateStateListener callback) {
		this.owner = fragment;
		this.reload = reload;
		this.callback = callback;
		this.flags = flags;
	}

	@Override
	public void onSuccess(Object rs) {
		if (rs != null) {
			// Raised for every result, then reset to 1 when reloading.
			TopicListFragment.loadCount++;

			if (reload) {
				TopicListFragment.loadCount = 1;
				owner.resetPage();
				owner.messages.clear();
				if (rs instanceof Object[]) {
					List banners = (List) ((Object[]) rs)[0];
					List data = (List) ((Object[]) rs)[1];

					if (banners != null) {
						owner.messages.addAll(banners);
						owner.localMessageCount = banners.size();
					}

					// Stored top messages go back in after the fresh banners.
					owner.messages.addAll(owner.topMessages);

					if (data != null) {
						owner.messages.addAll(data);
					}

					// For example, 13 returned rows is fewer than 20, so 0x10 is set.
					if (data.size() < 20) {
						flags = flags | 0x10;
					}
				} else {
					List data = (List) rs;
					owner.messages.addAll(owner.topMessages);
					owner.messages.addAll(data);

					if (data.size() < 20) {
						flags = flags | 0x10;
					}
				}
			} else {
				if (rs instanceof List) {
					List data = (List) rs;
					owner.messages.addAll(data);
					if (data.size() < 20) {
						flags = flags | 0x10;
					}
				}
			}

			owner.adapter.notifyDataSetChanged();
			flags = flags | 4;
			callback.onStateChanged(flags);

			// The download guide is shown only when the host is a GroupActivity.
			if (owner.getActivity() != null) {
				if (owner.getActivity() instanceof GroupActivity) {
					((GroupActivity) owner.getActivity()).showDownloadGuide();
				}
			}

		} else {
			onFailure(rs);
		}
	}

	@Override
	public void onFailure(Object rs) {
		flags = flags | 8;
		callback.onStateChanged(flags);
	}
}
