package com.oblalio.game.detail;

import com.oblalio.aini.LoginActivity;
import com.oblalio.game.view.SendCallback;

/**
 * Sends a barrage comment on the playing video once the user is logged in.
 */
final class BarrageSendListener implements SendCallback {

	final GameDetailActivity activity;

	BarrageSendListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSend(String text) {
		// Without a login or a player the text is dropped; otherwise it is shown through the
		// player's showToast.
		if (LoginActivity.checkLogin(activity, 1003) && activity.videoPlayer != null) {
			activity.videoPlayer.showToast(text);
		}
	}
}
