/*
 * Opens a video from the watch record and resumes it where it stopped. A played position of 0
 * starts from the beginning with resume off. Otherwise the resume point is saved for the video URL
 * and passed to ChatLauncher. Near the end playback restarts instead: with duration 60000 and
 * played 59000, 59000 + 2000 > 60000, so the seek time is 0.
 */
package com.oblalio.settings.adapter;

import android.view.View;

import com.oblalio.comm.media.ContextUtils;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.message.manager.ChatLauncher;

final class VideoItemClickListener implements View.OnClickListener {
	
	private GameVideoItem item;

	final VideoRecordAdapter owner;

	public VideoItemClickListener(VideoRecordAdapter owner, GameVideoItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		long seektime = 0;
		boolean goverPlay = false;
		// Even when playback restarts at 0, goverPlay is still true and 0 is saved as the
		// progress.
		if (item.getPlayedPosition() != 0) {
			// start over when the video was watched to (near) the end
			if (item.getDuration() == item.getPlayedPosition()
					|| (item.getDuration() > 2000 && item.getPlayedPosition() + 2000 > item
							.getDuration()))
				seektime = 0;
			else
				seektime = item
						.getPlayedPosition();
			ContextUtils.saveProgress(owner.activity, item.getVideoUrl(),
					(int) seektime);
			goverPlay = true;
		}
		ChatLauncher.launch(owner.activity,
				item.getVideoId(), goverPlay, (int) seektime);
	}
}
