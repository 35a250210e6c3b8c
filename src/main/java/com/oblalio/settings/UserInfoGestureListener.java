/*
 * Gesture listener for the profile screen that acts on confirmed single taps.
 */
package com.oblalio.settings;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class UserInfoGestureListener extends GestureDetector.SimpleOnGestureListener {
	final UserInfoActivity activity;

	UserInfoGestureListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final boolean onDown(MotionEvent motionevent) {
		// Returning true from onDown is needed for the detector to go on and report later taps.
		return true;
	}

	public final boolean onSingleTapConfirmed(MotionEvent motionevent) {
		// Taps act only for relation code -1, setting dataLoaded before calling pickBackground.
		if (activity.userRelation == -1) {
			activity.dataLoaded = true;
			activity.pickBackground();
		}
		return true;
	}
}
