/*
 * Forwards every touch on its view to the supplied GestureDetector and returns the detector's
 * result, so the view consumes an event only when the detector handles it.
 */
package com.oblalio.settings;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class UserInfoTouchListener implements View.OnTouchListener {
	private final GestureDetector gestureDetector;
	final UserInfoActivity activity;

	UserInfoTouchListener(UserInfoActivity userinfoactivity,
			GestureDetector gesturedetector) {
		activity = userinfoactivity;
		gestureDetector = gesturedetector;
	}

	@SuppressLint("ClickableViewAccessibility")
	public final boolean onTouch(View view, MotionEvent motionevent) {
		return gestureDetector.onTouchEvent(motionevent);
	}
}
