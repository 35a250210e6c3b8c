package com.oblalio.video.header;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.comm.util.DurationFormatter;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.game.data.model.VideoDetailInfo;
import com.oblalio.group.dd.R;
import com.oblalio.message.manager.ImageUtils;

import java.util.List;

/**
 * The header under the player: the video's cover with a play button while the player is hidden,
 * and a bar with the title, play count and the next video of the playlist while it plays.
 */
public final class VideoHeaderPresenter {

	final Activity activity;
	final VideoHeaderCallback callback;
	private final View headerView;
	private final View mainView;
	private final View coverLayout;
	private final ImageView coverImage;
	private final TextView durationText;
	private final TextView titleText;
	private final TextView countText;
	private final TextView nextText;
	VideoDetailInfo videoInfo;
	GameVideoItem nextItem;

	public VideoHeaderPresenter(Activity activity, VideoHeaderCallback callback, int enterType) {
		this.activity = activity;
		this.callback = callback;
		// Inflated without a parent; the screen attaches the view and sets its layout.
		headerView = LayoutInflater.from(activity).inflate(R.layout.video_header_view, null);
		coverLayout = headerView.findViewById(R.id.video_header_cover_layout);
		coverImage = (ImageView) headerView.findViewById(R.id.video_header_cover_iv);
		durationText = (TextView) headerView.findViewById(R.id.video_header_duration_tv);
		mainView = headerView.findViewById(R.id.video_header_main_layout);
		titleText = (TextView) headerView.findViewById(R.id.video_header_title_tv);
		countText = (TextView) headerView.findViewById(R.id.video_header_count_tv);
		nextText = (TextView) headerView.findViewById(R.id.video_header_next_tv);
		// The cover keeps the 16:9 shape of the player that covers it while playing.
		coverLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (ImageUtils.screenScale * 0.5625f)));
		coverLayout.setOnClickListener(new CoverClickListener(this));
		nextText.setOnClickListener(new NextClickListener(this));
		// The bar with title and next button starts hidden; only the cover shows at first.
		mainView.setVisibility(View.GONE);
	}

	public void setVideoInfo(VideoDetailInfo videoInfo) {
		this.videoInfo = videoInfo;
		update(true);
	}

	public View getHeaderView() {
		return headerView;
	}

	public View getMainView() {
		return mainView;
	}

	/**
	 * Shows the current video's cover and texts; with refreshNext the next playlist entry is
	 * looked up again as well.
	 */
	public void update(boolean refreshNext) {
		// Without a video item the header keeps what it showed before.
		if (videoInfo == null || videoInfo.getVideoItem() == null) {
			return;
		}
		GameVideoItem item = videoInfo.getVideoItem();
		titleText.setText(item.getTitle());
		countText.setText(String.valueOf(item.getPlayCount()));
		durationText.setText(item.getDuration() > 0 ? new DurationFormatter(item.getDuration()).format() : "");
		// The tag holds the URL last requested, so repeated updates with the same cover do not
		// reload it.
		if (!TextUtils.isEmpty(item.getCoverUrl()) && !item.getCoverUrl().equals(coverImage.getTag())) {
			ImageLoader.getInstance().displayImage(item.getCoverUrl(), coverImage);
			coverImage.setTag(item.getCoverUrl());
		}
		// Without refreshNext, the entry found earlier is kept and the playlist is searched only
		// when none was found. setVideoInfo always searches.
		if (refreshNext || nextItem == null) {
			nextItem = findNext(videoInfo.getPlaylist(), item);
		}
		nextText.setVisibility(nextItem == null ? View.GONE : View.VISIBLE);
	}

	/**
	 * The playlist entry after the current video, or null when it is the last or not listed.
	 */
	private static GameVideoItem findNext(List playlist, GameVideoItem current) {
		if (playlist == null) {
			return null;
		}
		// The loop stops before the last entry, so the last video has no next entry and get(i + 1)
		// stays in range. An empty or one-entry playlist gives null, and for a repeated id the
		// first match wins.
		for (int i = 0; i < playlist.size() - 1; i++) {
			if (((GameVideoItem) playlist.get(i)).getVideoId().equals(current.getVideoId())) {
				return (GameVideoItem) playlist.get(i + 1);
			}
		}
		return null;
	}
}
