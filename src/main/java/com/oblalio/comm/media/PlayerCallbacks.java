package com.oblalio.comm.media;

import com.oblalio.game.view.BarrageListener;

final class PlayerCallbacks implements BarrageListener {

	final WemeVideoPlayer lItem;

	PlayerCallbacks(WemeVideoPlayer player) {
		lItem = player;
	}

	@Override
	public final void onSendBarrage(String text) {
		// Sends the text with the current barrageConfig color, size, position and mode.
		lItem.sendBarrage(text, lItem.barrageConfig.getTextColor(), lItem.barrageConfig.getTextSize(),
				lItem.barrageConfig.getPosition(), lItem.barrageConfig.getMode());
	}

	@Override
	public final void onStateChanged(int state) {
		// When both screenMode and the reported state equal 2, a tap on the fullscreen button is
		// simulated.
		if (lItem.screenMode == 2 && state == 2) {
			lItem.fullscreenButton.performClick();
		}
	}
}
