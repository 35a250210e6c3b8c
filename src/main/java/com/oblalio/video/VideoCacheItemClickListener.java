/*
 * Handles taps on the offline cache list. In edit mode the tapped id is toggled in the shared
 * selection string, the rows redraw and a CommEvent with code 7 is posted. Otherwise the task is
 * read from VideoDownloadDb: a finished task whose file exists goes to an ACTION_VIEW intent typed
 * audio or video, and an unfinished video goes to ChatLauncher with its record value.
 */
package com.oblalio.video;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.oblalio.comm.event.CommEvent;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.video.adapter.VideoCacheAdapter;
import com.oblalio.video.db.VideoDownloadDb;
import com.oblalio.video.model.CacheItem;
import com.oblalio.video.model.DownloadTask;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * In edit mode a tap selects or unselects the row. Otherwise a saved file is opened by the
 * device's player, and a video not saved yet opens its detail page.
 */
final class VideoCacheItemClickListener implements AdapterView.OnItemClickListener {

	final VideoCacheActivity activity;

	VideoCacheItemClickListener(VideoCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header views, so these are subtracted; taps on a header or past the
		// data are ignored.
		int index = position - activity.listView.getHeaderViewsCount();
		if (index < 0 || index >= activity.cachedItems.size()) {
			return;
		}
		CacheItem item = (CacheItem) activity.cachedItems.get(index);
		if (VideoCacheActivity.editMode) {
			if (VideoCacheAdapter.isSelected(item.getId())) {
				// The added leading '#' puts every id between two separators, so replace removes
				// only the exact id, never one that merely contains it, and substring(1) drops the
				// prefix again: 'ab#b#' with id b becomes '#ab#b#', then '#ab#', then 'ab#'.
				VideoCacheActivity.selectedIds = ("#" + VideoCacheActivity.selectedIds)
						.replace("#" + item.getId() + "#", "#").substring(1);
			} else {
				VideoCacheActivity.selectedIds = VideoCacheActivity.selectedIds + item.getId() + "#";
			}
			activity.adapter.notifyDataSetChanged();
			EventBus.getDefault().post(new CommEvent(7));
			return;
		}
		DownloadTask task = VideoDownloadDb.getInstance(activity).findTask(item.getId());
		if (task == null) {
			return;
		}
		if (task.getStatus() == DownloadTask.STATUS_FINISHED && !TextUtils.isEmpty(task.getLocalPath())
				&& new File(task.getLocalPath()).isFile()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(task.getLocalPath())),
					task.getType() == DownloadTask.TYPE_MUSIC ? "audio/*" : "video/*");
			// Without an installed app for this type the tap does nothing instead of throwing.
			if (intent.resolveActivity(activity.getPackageManager()) != null) {
				activity.startActivity(intent);
			}
		} else if (task.getType() == DownloadTask.TYPE_VIDEO) {
			ChatLauncher.start(activity, item.getId(), item.getRecord() > 0, (int) item.getRecord());
		}
	}
}
