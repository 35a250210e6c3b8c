package com.oblalio.comm.media;

import android.app.Activity;
import android.view.View;

import com.oblalio.aini.LoginActivity;

/**
 * The log-in button of the full-screen barrage popup: closes the popup and opens log-in.
 */
final class LoginCallback implements View.OnClickListener {

	final BaseVideoPlayer player;

	LoginCallback(BaseVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onClick(View v) {
		// The popup may be null when it was never shown.
		if (player.barragePopup != null) {
			player.barragePopup.dismiss();
		}
		// The player's context must be an Activity, or this cast throws.
		LoginActivity.checkLogin((Activity) player.getContext(), 1003);
	}
}
