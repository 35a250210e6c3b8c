package com.oblalio.comm.media;

import com.oblalio.game.view.BarrageListener;

final class PlayerCallbacks implements BarrageListener {

	final WemeVideoPlayer lItem;

	PlayerCallbacks(WemeVideoPlayer player) {
		lItem = player;
	}

	@Override
	public final void onSend(String text) {
		// Sends the text with the position, size and colour chosen in the send box.
		lItem.sendBarrage(text, lItem.barrageSendView.getPosition(), lItem.barrageSendView.getSize(),
				lItem.barrageSendView.getColor(), lItem.barrageSendView.getColorIndex());
	}

	@Override
	public final void onHide(int state) {
		// When the box closes in full screen over a video that was playing (state 2), a tap on the
		// play button resumes it.
		if (lItem.screenMode == 2 && state == 2) {
			lItem.startStopBtn.performClick();
		}
	}
}
