/*
 * Does for fullScreenSeekBar what FullscreenTouchListener does for seekBar, without the
 * hide-controls step: touches within 60 px above or below the bar's hit rect are passed to the
 * bar.
 */
package com.oblalio.comm.media;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * 触屏监听器
 */
final class TouchListener implements View.OnTouchListener {

	final BaseVideoPlayer player;

	TouchListener(BaseVideoPlayer player) {
		this.player = player;
	}

	@Override
	@SuppressLint(value = {"ClickableViewAccessibility", "Recycle"})
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {

		float f1 = 0.0F;
		Rect rect = new Rect();
		player.fullScreenSeekBar.getHitRect(rect);
		if ((paramMotionEvent.getY() >= rect.top - 60)
				&& (paramMotionEvent.getY() <= rect.bottom + 60)) {
			// y is pinned to the bar's vertical centre and x is clamped to 0..width relative to
			// its left edge; touches outside the band return false, so the view's own handling
			// goes on.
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
			boolean bool = player.fullScreenSeekBar.onTouchEvent(localMotionEvent);
			return bool;
		}
		return false;

	}
}
