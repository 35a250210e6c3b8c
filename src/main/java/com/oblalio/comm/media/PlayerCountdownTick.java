/*
 * One countdown step on the UI thread. It decrements the shared adCurrentState, starts the
 * progress timer when the count reaches zero, and otherwise shows the count after a leading 0 (5
 * shows as 05). A non-positive count calls cancelProgressTimer2 instead.
 */
package com.oblalio.comm.media;

final class PlayerCountdownTick implements Runnable {

	final PlayerCountdownTimer timerTask;

	PlayerCountdownTick(PlayerCountdownTimer timerTask) {
		this.timerTask = timerTask;

	}

	@Override
	public final void run() {
		if (WemeVideoPlayer.adCurrentState > 0) {
			--WemeVideoPlayer.adCurrentState;
			if (WemeVideoPlayer.adCurrentState == 0) {
				timerTask.player.startProgressTimer2();
			} else {
				timerTask.player.adTimeText.setText("0" + WemeVideoPlayer.adCurrentState);
			}
		} else {
			WemeVideoPlayer.cancelProgressTimer2();
		}
	}

}
