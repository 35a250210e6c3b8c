/*
 * Holds the views of one cache row and fills them from a CacheItem. bind sets the name, cover and
 * edit-mode check mark. It then shows either the finished text, with the watched position when one
 * is stored, or hands status and percent to setProgress. setProgress can also be called alone to
 * update an unfinished row without rebinding it.
 */
package com.oblalio.video.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.comm.util.DurationFormatter;
import com.oblalio.group.dd.R;
import com.oblalio.video.model.CacheItem;
import com.oblalio.video.model.DownloadTask;

/**
 * The views of one offline cache row.
 */
public final class VideoCacheHolder {

	private final Context context;
	public final ImageView coverImage;
	public final TextView nameText;
	public final TextView statusText;
	public final ProgressBar progressBar;
	public final ImageView checkImage;
	/**
	 * Set by bind to the bound item's id; the holder itself never reads it.
	 */
	public String id;

	public VideoCacheHolder(View itemView) {
		context = itemView.getContext();
		coverImage = (ImageView) itemView.findViewById(R.id.video_cache_item_cover_iv);
		nameText = (TextView) itemView.findViewById(R.id.video_cache_item_name_tv);
		statusText = (TextView) itemView.findViewById(R.id.video_cache_item_status_tv);
		progressBar = (ProgressBar) itemView.findViewById(R.id.video_cache_item_progress);
		checkImage = (ImageView) itemView.findViewById(R.id.video_cache_item_check_iv);
	}

	public void bind(CacheItem item, boolean editMode, boolean selected) {
		id = item.getId();
		nameText.setText(item.getName());
		// The loaded url is kept as the view's tag, so rebinding a row to the same cover skips a
		// second load.
		if (!TextUtils.isEmpty(item.getCoverUrl()) && !item.getCoverUrl().equals(coverImage.getTag())) {
			ImageLoader.getInstance().displayImage(item.getCoverUrl(), coverImage);
			coverImage.setTag(item.getCoverUrl());
		}
		checkImage.setVisibility(editMode ? View.VISIBLE : View.GONE);
		checkImage.setSelected(selected);
		checkImage.setImageResource(selected ? R.drawable.video_cache_checked : R.drawable.video_cache_unchecked);
		if (item.getStatus() == DownloadTask.STATUS_FINISHED) {
			progressBar.setVisibility(View.GONE);
			// A record above zero is formatted as the watched duration; zero or less shows the
			// plain finished text.
			statusText.setText(item.getRecord() > 0
					? context.getString(R.string.video_cache_watched, new DurationFormatter(item.getRecord()).format())
					: context.getString(R.string.video_cache_finished));
		} else {
			setProgress(item.getStatus(), item.getProgress());
		}
	}

	/**
	 * Shows a task that is not finished yet: its state and percent.
	 */
	public void setProgress(int status, int progress) {
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(progress);
		int state;
		switch (status) {
		case DownloadTask.STATUS_RUNNING:
			state = R.string.video_cache_running;
			break;
		case DownloadTask.STATUS_PAUSED:
			state = R.string.video_cache_paused;
			break;
		case DownloadTask.STATUS_FAILED:
			state = R.string.video_cache_failed;
			break;
		// STATUS_WAITING and any status not listed above both land here.
		default:
			state = R.string.video_cache_waiting;
			break;
		}
		// A paused task at 42 shows the paused label followed by " 42%".
		statusText.setText(context.getString(state) + " " + progress + "%");
	}
}
