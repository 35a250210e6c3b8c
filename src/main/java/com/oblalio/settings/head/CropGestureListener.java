/*
 * Turns touch gestures on a CropImageView into its tapped flag: a press outside the crop frame
 * sets it, and a confirmed single tap clears it.
 */
package com.oblalio.settings.head;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class CropGestureListener extends GestureDetector.SimpleOnGestureListener {
	CropGestureListener(CropImageView cropView) {
		this.cropView = cropView;
	}
	final CropImageView cropView;
	public final boolean onDown(MotionEvent event) {
		if (!cropView.frameRect.contains((int) event.getX(), (int) event.getY()))
			cropView.tapped = true;
		// Returning true from onDown lets the detector go on to report the single tap.
		return true;
	}
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		if ((this.cropView.tapped) && (this.cropView.cropListener != null)) {
			CropTapListener listener = this.cropView.cropListener;
		}
		this.cropView.tapped = false;
		return true;
	}
}
