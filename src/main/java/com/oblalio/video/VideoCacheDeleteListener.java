/*
 * Handles the cache screen's delete button: each id in the shared '#'-separated selection is
 * removed with its file, then the selection is cleared, a CommEvent with code 7 is posted and the
 * list reloads.
 */
package com.oblalio.video;

import android.text.TextUtils;
import android.view.View;

import com.oblalio.comm.event.CommEvent;
import com.oblalio.video.download.VideoDownloadManager;

import de.greenrobot.event.EventBus;

/**
 * Deletes the selected tasks with their files, then shows the list again.
 */
final class VideoCacheDeleteListener implements View.OnClickListener {

	final VideoCacheActivity activity;

	VideoCacheDeleteListener(VideoCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (TextUtils.isEmpty(VideoCacheActivity.selectedIds)) {
			return;
		}
		VideoDownloadManager manager = VideoDownloadManager.getInstance(activity);
		// Ids end with '#', so split drops the trailing empty piece; an empty id from a doubled
		// separator is skipped.
		for (String id : VideoCacheActivity.selectedIds.split("#")) {
			if (id.length() > 0) {
				manager.deleteTask(id);
			}
		}
		VideoCacheActivity.selectedIds = "";
		EventBus.getDefault().post(new CommEvent(7));
		VideoCacheActivity.requestRefresh(activity, true);
	}
}
