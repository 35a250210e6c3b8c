/*
 * Shows one drawable that can be pinch-zoomed, double-tapped and dragged. Three matrices are
 * combined: baseMatrix fits the picture centred in the view, suppMatrix holds the user's zoom and
 * pan, and drawMatrix is base followed by supp and is what is drawn. A new drawable or a size
 * change rebuilds baseMatrix and clears suppMatrix. Every gesture edits suppMatrix, redraws
 * through applyMatrix, and then checkBounds pulls the picture back onto the screen.
 */
package com.oblalio.message.photo_preview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片: 双指缩放, 双击放大/还原, 放大后拖动, 单击通知 PreviewTapListener, 长按交给
 * OnLongClickListener.
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 3.0f;

	private static final float DOUBLE_TAP_SCALE = 2.0f;

	/**
	 * Fit-to-view transform, rebuilt by updateBaseMatrix only.
	 */
	private final Matrix baseMatrix = new Matrix();

	/**
	 * User zoom and pan on top of the fit; the identity means no zoom.
	 */
	private final Matrix suppMatrix = new Matrix();

	/**
	 * Scratch result of base times supp; getDisplayRect maps through it, so it must be current
	 * before checkBounds.
	 */
	private final Matrix drawMatrix = new Matrix();

	private final GestureDetector gestureDetector;

	private final ScaleGestureDetector scaleDetector;

	private PreviewTapListener tapListener;

	public PhotoView(Context context) {
		super(context);
		super.setScaleType(ScaleType.MATRIX);
		gestureDetector = new GestureDetector(context, new GestureListener());
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
	}

	public void setTapListener(PreviewTapListener tapListener) {
		this.tapListener = tapListener;
	}

	/**
	 * Reads only suppMatrix, so 1.0 means fitted and 2.0 means one double tap in, whatever the fit
	 * scale is.
	 */
	public float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		// Only a real size change resets, so layout passes that keep the frame keep the user's
		// zoom.
		if (changed) {
			resetMatrix();
		}
		return changed;
	}

	private void resetMatrix() {
		// ImageView's constructor may set a drawable before this class's fields exist.
		if (suppMatrix == null) {
			return;
		}
		suppMatrix.reset();
		updateBaseMatrix();
		applyMatrix();
	}

	/**
	 * Fits the picture inside the view, centred.
	 */
	private void updateBaseMatrix() {
		baseMatrix.reset();
		Drawable d = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// With no drawable, an unmeasured view or an unsized drawable, baseMatrix stays the
		// identity.
		if (d == null || viewWidth <= 0 || viewHeight <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, viewWidth, viewHeight);
		baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
	}

	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}

	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		return rect;
	}

	/**
	 * Keeps the picture on screen: centred while smaller than the view, edges at the view's edges
	 * otherwise.
	 */
	private void checkBounds() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		float dx = 0;
		float dy = 0;
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		// Example: a view 1000 wide and a picture 600 wide at left 100 give dx = 200 - 100 = 100,
		// which moves it to left 200 and centres it.
		if (rect.width() <= viewWidth) {
			dx = (viewWidth - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < viewWidth) {
			dx = viewWidth - rect.right;
		}
		if (rect.height() <= viewHeight) {
			dy = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewHeight) {
			dy = viewHeight - rect.bottom;
		}
		suppMatrix.postTranslate(dx, dy);
		applyMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// While zoomed in the pager must not take the drag away.
		if (getParent() != null) {
			// Two fingers also block the pager, so a pinch at scale 1 is not taken as a page
			// swipe.
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1.0f || event.getPointerCount() > 1);
		}
		// Always consumes the event, so the detectors see the whole gesture.
		return true;
	}

	final class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Returning true is needed, or GestureDetector drops the rest of the gesture.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (tapListener != null) {
				tapListener.onTap();
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (getScale() > 1.0f) {
				suppMatrix.reset();
			} else {
				// Zooms about the tap point; checkBounds then removes any margin the pivot left.
				suppMatrix.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
			}
			applyMatrix();
			checkBounds();
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			performLongClick();
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (getScale() > 1.0f) {
				// distanceX is previous minus current, so it is negated to make the picture follow
				// the finger.
				suppMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				checkBounds();
			}
			return true;
		}
	}

	final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float factor = detector.getScaleFactor();
			// The factor is clamped so the scale stays within 1 to MAX_SCALE. Example: at scale
			// 2.5 a factor of 1.5 aims for 3.75, so the factor becomes 3 / 2.5 = 1.2 and the
			// result is 3.0.
			float target = getScale() * factor;
			if (target < 1.0f) {
				factor = 1.0f / getScale();
			} else if (target > MAX_SCALE) {
				factor = MAX_SCALE / getScale();
			}
			suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			applyMatrix();
			checkBounds();
			return true;
		}
	}
}
