/*
 * Widens the seek bar's touch area. A touch within 60 px above or below its hit rect is rebuilt as
 * an event on the bar's vertical centre, with x clamped to the bar, and passed to the bar. Any
 * other touch returns false.
 */
package com.oblalio.comm.media;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class FullscreenTouchListener implements View.OnTouchListener {

	final BaseVideoPlayer player;

	FullscreenTouchListener(BaseVideoPlayer player) {
		this.player = player;
	}

	@Override
	@SuppressLint(value = {"ClickableViewAccessibility", "Recycle"})
	public final boolean onTouch(View v, MotionEvent paramMotionEvent) {

		float f1 = 0.0F;
		Rect rect = new Rect();
		player.seekBar.getHitRect(rect);
		// On ACTION_UP or ACTION_CANCEL, the release handler runs before the event is
		// forwarded.
		if ((paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL) || (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)) {
			player.startHideControlTask();
		}

		if ((paramMotionEvent.getY() >= rect.top - 60)
				&& (paramMotionEvent.getY() <= rect.bottom + 60)) {
			// Example: a hit rect with left 100, width 500, top 1000 and height 40 gives y 1020; a
			// touch at x 50 maps to 0, and one at x 700 maps to 500.
			float f2 = rect.top + rect.height() / 2;
			float f3 = paramMotionEvent.getX() - rect.left;
			if (f3 < 0.0F)
				f1 = 0.0F;
			else if (f3 > rect.width())
				f1 = rect.width();
			else {
				f1 = f3;
			}
			MotionEvent localMotionEvent = MotionEvent.obtain(paramMotionEvent.getDownTime(),
					paramMotionEvent.getEventTime(), paramMotionEvent.getAction(), f1, f2,
					paramMotionEvent.getMetaState());
			boolean bool = player.seekBar.onTouchEvent(localMotionEvent);
			return bool;
		}
		return false;

	}
}
