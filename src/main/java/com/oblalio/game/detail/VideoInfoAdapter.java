/*
 * Builds and fills the info header of a video page from a VideoDetailInfo. The constructor
 * inflates the header once, looks up its views and wires the fixed buttons to
 * VideoInfoClickListener. setDetail then fills the title, play count, tags, uploader, game and
 * playlist, and can be called again for another video. The listener reads detail, buttonHolder,
 * playlistView and the callbacks from this object. The caller places getHeaderView in its own
 * layout and calls refreshDownloadButton when download state may have changed.
 */
package com.oblalio.game.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.ImageLoaderHelper;
import com.oblalio.game.data.model.GameButtonHolder;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.game.data.model.VideoDetailInfo;
import com.oblalio.game.data.model.VideoTag;
import com.oblalio.game.download.DownloadButtonHelper;
import com.oblalio.game.download.DownloadManager;
import com.oblalio.group.dd.R;
import com.oblalio.home.util.CountFormatter;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.common.VideoInfoCallback;
import com.oblalio.video.header.VideoHeaderCallback;

import java.util.List;

/**
 * The info header of the game video page: the video's title and counts, its tags, the uploader
 * with a follow button, the game with its download button, and the video's playlist, which opens
 * as a panel.
 */
public final class VideoInfoAdapter {

	final Activity activity;
	/**
	 * Either callback may be null; VideoInfoClickListener checks both before calling them.
	 */
	final VideoHeaderCallback headerCallback;
	final VideoInfoCallback infoCallback;
	private final int enterType;
	private final View headerView;
	private final TextView titleView;
	private final TextView countView;
	private final TextView tagsView;
	private final View userLayout;
	private final ImageView avatarView;
	private final TextView userNameView;
	private final TextView followView;
	private final View gameLayout;
	private final ImageView gameIconView;
	private final TextView gameNameView;
	final ImageView downloadIcon;
	private final ViewGroup downloadButton;
	final LinearLayout playlistView;
	private final View barrageView;
	/**
	 * Null until setDetail runs; the follow click checks for that.
	 */
	VideoDetailInfo detail;
	/**
	 * Null until a game has been shown; refreshDownloadButton and the download click do nothing
	 * while it is null.
	 */
	GameButtonHolder buttonHolder;

	public VideoInfoAdapter(Activity activity, VideoHeaderCallback headerCallback, VideoInfoCallback infoCallback,
			int enterType) {
		this.activity = activity;
		this.headerCallback = headerCallback;
		this.infoCallback = infoCallback;
		this.enterType = enterType;
		// Inflated without a parent, so the caller must add it to a list or layout for it to
		// appear.
		headerView = LayoutInflater.from(activity).inflate(R.layout.game_video_info_header, null);
		titleView = (TextView) headerView.findViewById(R.id.video_info_title);
		countView = (TextView) headerView.findViewById(R.id.video_info_count);
		tagsView = (TextView) headerView.findViewById(R.id.video_info_tags);
		userLayout = headerView.findViewById(R.id.video_info_user_layout);
		avatarView = (ImageView) headerView.findViewById(R.id.video_info_user_avatar);
		userNameView = (TextView) headerView.findViewById(R.id.video_info_user_name);
		followView = (TextView) headerView.findViewById(R.id.video_info_follow_btn);
		gameLayout = headerView.findViewById(R.id.video_info_game_layout);
		gameIconView = (ImageView) headerView.findViewById(R.id.video_info_game_icon);
		gameNameView = (TextView) headerView.findViewById(R.id.video_info_game_name);
		// The download icon is the game icon view itself, handed to the download click handler.
		downloadIcon = gameIconView;
		downloadButton = (ViewGroup) headerView.findViewById(R.id.video_info_game_download_btn);
		playlistView = (LinearLayout) headerView.findViewById(R.id.video_info_playlist);
		barrageView = headerView.findViewById(R.id.video_info_barrage_space);
		// The fixed buttons get their listeners once here; playlist entries get theirs in
		// bindPlaylist because they are rebuilt for each detail.
		headerView.findViewById(R.id.video_info_play_btn).setOnClickListener(new VideoInfoClickListener(this, VideoInfoClickListener.PLAY, null));
		headerView.findViewById(R.id.video_info_playlist_title).setOnClickListener(
				new VideoInfoClickListener(this, VideoInfoClickListener.PLAYLIST, null));
		followView.setOnClickListener(new VideoInfoClickListener(this, VideoInfoClickListener.FOLLOW, null));
		downloadButton.setOnClickListener(new VideoInfoClickListener(this, VideoInfoClickListener.DOWNLOAD, null));
	}

	public final View getHeaderView() {
		return headerView;
	}

	public final View getBarrageView() {
		return barrageView;
	}

	public final void setDetail(VideoDetailInfo detail) {
		this.detail = detail;
		// The video item must not be null, since its title and play count are read without a
		// check.
		GameVideoItem item = detail.getVideoItem();
		titleView.setText(item.getTitle());
		countView.setText(CountFormatter.format(item.getPlayCount()));
		StringBuilder tags = new StringBuilder();
		if (detail.getTags() != null) {
			for (Object tag : detail.getTags()) {
				// Each tag becomes "#name" plus two spaces, and trim then drops the trailing pair,
				// so tags a and b show as "#a  #b".
				tags.append('#').append(((VideoTag) tag).getTagName()).append("  ");
			}
		}
		tagsView.setText(tags.toString().trim());
		// Tested on the builder: with no tags it stays empty and the tag line is hidden.
		tagsView.setVisibility(tags.length() > 0 ? View.VISIBLE : View.GONE);
		// Uploader, game and playlist each hide or clear their own section when their part is
		// missing.
		setUserState(detail.getUpUser());
		setVideoInfo(detail.getGameInfo());
		bindPlaylist(detail.getPlaylist(), item);
	}

	/**
	 * Shows the game of the video; without a download address the button stays hidden.
	 */
	public final void setVideoInfo(GameInfo game) {
		if (game == null) {
			gameLayout.setVisibility(View.GONE);
			return;
		}
		gameLayout.setVisibility(View.VISIBLE);
		gameNameView.setText(game.getGameName());
		// An empty icon address leaves whatever image the view already holds.
		if (!TextUtils.isEmpty(game.getIconUrl())) {
			ImageLoaderHelper.displayChannelIcon(gameIconView, game.getIconUrl());
		}
		// A fresh holder ties the button to this game's id, package, address and size. setButton
		// attaches the button view before the first refresh draws it.
		buttonHolder = new GameButtonHolder();
		buttonHolder.manager = DownloadManager.getInstance(activity);
		buttonHolder.gameId = game.getGameId();
		buttonHolder.packageName = game.getPackageName();
		buttonHolder.url = game.getDownloadUrl();
		buttonHolder.fileSize = game.getFileSize();
		buttonHolder.setButton(downloadButton);
		refreshDownloadButton();
	}

	public final void refreshDownloadButton() {
		if (buttonHolder != null) {
			// Looks up the download record by game id on every call, so the button shows progress
			// made since the holder was built.
			buttonHolder.info = buttonHolder.manager.getDownloadInfo(buttonHolder.gameId);
			DownloadButtonHelper.showDownloadButton(activity, buttonHolder);
		}
	}

	public final void setUserState(UserInfo user) {
		if (user == null) {
			userLayout.setVisibility(View.GONE);
			return;
		}
		userLayout.setVisibility(View.VISIBLE);
		userNameView.setText(user.getNickname());
		ImageLoaderHelper.displayDefaultHead(avatarView, user.getAvatar());
		setFollowState(user.isFollowed());
	}

	public final void setFollowState(boolean followed) {
		// Only swaps the label; the follow action itself is an EventBus post from the click
		// listener.
		followView.setText(followed ? R.string.user_attention_already_txt : R.string.user_attention_txt);
	}

	/**
	 * Closes the playlist panel.
	 */
	public final void hidePopup() {
		// Only hides the panel; the playlist title click toggles the same visibility back.
		playlistView.setVisibility(View.GONE);
	}

	private void bindPlaylist(List playlist, GameVideoItem current) {
		// Old entries are cleared first so that a new detail does not append to the previous
		// playlist.
		playlistView.removeAllViews();
		if (playlist == null) {
			return;
		}
		int padding = CommonUtils.dpToPx(activity, 8.0F);
		for (Object o : playlist) {
			GameVideoItem item = (GameVideoItem) o;
			TextView entry = new TextView(activity);
			entry.setPadding(0, padding, 0, padding);
			entry.setText(item.getTitle());
			// Highlights the entry whose video id equals the current item's. With ids a, b and c
			// and current b, only b gets the accent color.
			entry.setTextColor(activity.getResources().getColor(
					item.getVideoId().equals(current.getVideoId()) ? R.color.color_1abc9c : R.color.color_474747));
			// Each entry carries its own item so the click can name the game and video to switch
			// to.
			entry.setOnClickListener(new VideoInfoClickListener(this, VideoInfoClickListener.SWITCH, item));
			playlistView.addView(entry);
		}
	}
}
