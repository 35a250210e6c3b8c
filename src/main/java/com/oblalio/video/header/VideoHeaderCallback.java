package com.oblalio.video.header;

import com.oblalio.game.data.model.GameVideoItem;

/**
 * What the header under the player asks of its screen.
 */
public interface VideoHeaderCallback {

	/**
	 * The player was hidden, the header shows the cover again.
	 */
	void onPlayerHidden();

	/**
	 * The user asked to play this video.
	 */
	void onPlayVideo(GameVideoItem item);

	/**
	 * The player is shown over the header.
	 */
	void onPlayerShown();
}
