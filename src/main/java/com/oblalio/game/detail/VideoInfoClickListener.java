/*
 * One listener class serves every button of the info header and picks its behaviour from an action
 * code fixed at construction. Play calls the header and info callbacks, and the playlist code
 * toggles the panel. Follow posts the uploader on the EventBus, and download runs the download
 * button logic. Any other code posts a VideoSwitchEvent for its item.
 */
package com.oblalio.game.detail;

import android.view.View;

import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.game.download.DownloadButtonHelper;
import com.oblalio.settings.userinfo.event.VideoSwitchEvent;

import de.greenrobot.event.EventBus;

/**
 * The info header's buttons: play, open or close the playlist, follow the uploader (the page
 * hears the uploader on the EventBus), the game's download button, and a playlist entry (the page
 * hears a VideoSwitchEvent).
 */
final class VideoInfoClickListener implements View.OnClickListener {

	/**
	 * Action codes; SWITCH is the only one built with an item.
	 */
	static final int PLAY = 0;
	static final int PLAYLIST = 1;
	static final int FOLLOW = 2;
	static final int DOWNLOAD = 3;
	static final int SWITCH = 4;

	final VideoInfoAdapter owner;
	private final int action;
	private final GameVideoItem item;

	VideoInfoClickListener(VideoInfoAdapter owner, int action, GameVideoItem item) {
		this.owner = owner;
		this.action = action;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		switch (action) {
		case PLAY:
			if (owner.headerCallback != null) {
				owner.headerCallback.onPlayerShown();
			}
			if (owner.infoCallback != null) {
				owner.infoCallback.onPlayVideo();
			}
			break;
		case PLAYLIST:
			// Flips between visible and gone, sharing state with VideoInfoAdapter.hidePopup.
			owner.playlistView.setVisibility(owner.playlistView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case FOLLOW:
			if (owner.detail != null && owner.detail.getUpUser() != null) {
				EventBus.getDefault().post(owner.detail.getUpUser());
			}
			break;
		case DOWNLOAD:
			if (owner.buttonHolder != null) {
				// Refreshes the download record before handling the click, so the action follows
				// the current download state rather than the one last drawn.
				owner.buttonHolder.info = owner.buttonHolder.manager.getDownloadInfo(owner.buttonHolder.gameId);
				DownloadButtonHelper.onButtonClick(owner.activity, owner.downloadIcon, owner.buttonHolder,
						DownloadButtonHelper.DOWNLOAD_SOURCE);
			}
			break;
		// Covers SWITCH and any unlisted code; item is read here, and the playlist entries built
		// by bindPlaylist always supply one.
		default:
			EventBus.getDefault().post(new VideoSwitchEvent(item.getGameId(), item.getVideoId()));
			break;
		}
	}
}
