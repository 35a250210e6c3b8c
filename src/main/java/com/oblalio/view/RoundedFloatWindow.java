/*
 * Rounds the corners of a RelativeLayout by drawing normally, then erasing the area outside a
 * quarter circle at each corner with a DST_OUT paint. The four corner paths are built lazily on
 * the first draw from the current width, the current height and the float_radius dimension. They
 * are then cached and reused on later draws. In the layout editor preview, both setup and erasing
 * are skipped.
 */
package com.oblalio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.oblalio.group.dd.R;

public class RoundedFloatWindow extends RelativeLayout {
	private Path topLeftPath;
	private Path topRightPath;
	private Path bottomLeftPath;
	private Path bottomRightPath;
	private int cornerRadius;
	private Paint clearPaint;

	/**
	 * A scratch rectangle, reused as the arc bounds while each of the four paths is built.
	 */
	private RectF cornerRect;

	public RoundedFloatWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			return;
		}
		initCorners();
	}

	private void initCorners() {
		cornerRadius = getResources().getDimensionPixelSize(
				R.dimen.float_radius);
		clearPaint = new Paint();
		clearPaint.setColor(Color.WHITE);
		clearPaint.setAntiAlias(true);
		// With DST_OUT only the paint's alpha matters: pixels already drawn under the path are
		// removed, and the white colour itself never shows.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		cornerRect = new RectF();
	}

	public RoundedFloatWindow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public RoundedFloatWindow(Context context) {
		super(context);
		if (isInEditMode()) {
			return;
		}
		initCorners();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void draw(Canvas canvas) {
		// The background and children are drawn first, so the erasing pass that follows cuts their
		// corners too.
		super.draw(canvas);
		if (isInEditMode()) {
			return;
		}
		// Each corner shape runs from a point on one edge along both edges to the corner, then
		// back along a quarter arc of a square of side 2r. This leaves the sliver between the
		// square corner and the curve. Each path is built only once, so it keeps the size from the
		// first draw.
		if (bottomLeftPath == null) {
			bottomLeftPath = new Path();
			bottomLeftPath.moveTo(0, this.getHeight() - cornerRadius);
			bottomLeftPath.lineTo(0, this.getHeight());
			bottomLeftPath.lineTo(cornerRadius, this.getHeight());
			cornerRect.set(0, this.getHeight() - cornerRadius * 2, cornerRadius * 2, this.getHeight());
			bottomLeftPath.arcTo(cornerRect, 90, 90);
			bottomLeftPath.close();
		}
		canvas.drawPath(bottomLeftPath, clearPaint);
		if (bottomRightPath == null) {
			bottomRightPath = new Path();
			bottomRightPath.moveTo(this.getWidth() - cornerRadius, this.getHeight());
			bottomRightPath.lineTo(this.getWidth(), this.getHeight());
			bottomRightPath.lineTo(this.getWidth(), this.getHeight() - cornerRadius);
			cornerRect.set(this.getWidth() - cornerRadius * 2, this.getHeight() - cornerRadius * 2, this.getWidth(), this.getHeight());
			bottomRightPath.arcTo(cornerRect, 0, 90);
			bottomRightPath.close();
		}
		canvas.drawPath(bottomRightPath, clearPaint);

		if (topLeftPath == null) {
			topLeftPath = new Path();
			topLeftPath.moveTo(0, cornerRadius);
			topLeftPath.lineTo(0, 0);
			topLeftPath.lineTo(cornerRadius, 0);
			cornerRect.set(0, 0, cornerRadius * 2, cornerRadius * 2);
			// The negative sweep runs counter-clockwise from the top of the circle to its left
			// side, closing the top-left sliver.
			topLeftPath.arcTo(cornerRect, -90, -90);
			topLeftPath.close();
		}
		canvas.drawPath(topLeftPath, clearPaint);

		if (topRightPath == null) {
			topRightPath = new Path();
			topRightPath.moveTo(this.getWidth() - cornerRadius, 0);
			topRightPath.lineTo(this.getWidth(), 0);
			topRightPath.lineTo(this.getWidth(), cornerRadius);
			cornerRect.set(this.getWidth() - cornerRadius * 2, 0, this.getWidth(), cornerRadius * 2);
			topRightPath.arcTo(cornerRect, 0, -90);
			topRightPath.close();
		}
		canvas.drawPath(topRightPath, clearPaint);


	}

}
