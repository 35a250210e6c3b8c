/*
 * Toggles select-all in edit mode by building the selection string of every loaded id, each
 * followed by '#', and comparing it with the current selection.
 */
package com.oblalio.video;

import android.view.View;

import com.oblalio.comm.event.CommEvent;
import com.oblalio.video.model.CacheItem;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Selects every row, or clears the selection when every row is already selected.
 */
final class VideoCacheSelectAllListener implements View.OnClickListener {

	final VideoCacheActivity activity;

	VideoCacheSelectAllListener(VideoCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		StringBuilder all = new StringBuilder();
		for (CacheItem item : (List<CacheItem>) activity.cachedItems) {
			all.append(item.getId()).append('#');
		}
		// Equality needs every id in list order: 'a#b#' matches items a then b, but 'b#a#' does
		// not, so that case selects all.
		if (all.toString().equals(VideoCacheActivity.selectedIds)) {
			VideoCacheActivity.selectedIds = "";
		} else {
			VideoCacheActivity.selectedIds = all.toString();
		}
		EventBus.getDefault().post(new CommEvent(7));
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
