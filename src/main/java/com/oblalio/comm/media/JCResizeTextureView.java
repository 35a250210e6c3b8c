/*
 * Sizes a TextureView so it keeps the aspect ratio of the size given to setVideoSize while fitting
 * inside the parent's measure specs. A new size or a new rotation triggers requestLayout.
 * onMeasure then reads videoSize and the current rotation to pick the measured width and height.
 * Until both sides of the size are positive, the view uses plain getDefaultSize sizing.
 */
package com.oblalio.comm.media;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.TextureView;

public class JCResizeTextureView extends TextureView {

	/**
	 * Starts at 0 by 0, which onMeasure treats as unknown, so it skips the ratio fitting.
	 */
	protected Point videoSize;

	public JCResizeTextureView(Context context) {
		super(context);
		init();
	}

	public JCResizeTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		videoSize = new Point(0, 0);
	}

	/**
	 * Null and unchanged sizes are ignored, so repeated calls with the same size cause no extra
	 * layout pass.
	 */
	public final void setVideoSize(Point point) {
		if (point != null && !videoSize.equals(point)) {
			videoSize = point;
			requestLayout();
		}
	}

	@Override
	public void setRotation(float rotation) {
		if (rotation != getRotation()) {
			super.setRotation(rotation);
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// The float is truncated, so only values whose integer part is 90 or 270 swap the specs,
		// and -90 does not.
		int rotation = (int) getRotation();
		int specWidth = videoSize.x;
		int specHeight = videoSize.y;

		// a sideways rotation swaps the width and height constraints
		if (rotation == 90 || rotation == 270) {
			int temp = widthSpec;
			widthSpec = heightSpec;
			heightSpec = temp;
		}

		int width = getDefaultSize(specWidth, widthSpec);
		int height = getDefaultSize(specHeight, heightSpec);

		if (specWidth > 0 && specHeight > 0) {
			int widthSpecMode = MeasureSpec.getMode(widthSpec);
			int widthSpecSize = MeasureSpec.getSize(widthSpec);
			int heightSpecMode = MeasureSpec.getMode(heightSpec);
			int heightSpecSize = MeasureSpec.getSize(heightSpec);

			if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
				// Compares the video ratio with the spec ratio by cross-multiplying instead of
				// dividing. For a 1920 by 1080 video in an exact 1080 by 1920 box, 1920*1920
				// exceeds 1080*1080, so the width stays 1080 and the height becomes 1080*1080/1920
				// = 607 after integer division.
				if (specWidth * heightSpecSize < widthSpecSize * specHeight) {
					width = heightSpecSize * specWidth / specHeight;
					height = heightSpecSize;
				} else if (specWidth * heightSpecSize > widthSpecSize * specHeight) {
					height = widthSpecSize * specHeight / specWidth;
					width = widthSpecSize;
				} else {
					width = widthSpecSize;
					height = heightSpecSize;
				}
			} else if (widthSpecMode == MeasureSpec.EXACTLY) {
				height = widthSpecSize * specHeight / specWidth;
				if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
					width = heightSpecSize * specWidth / specHeight;
					height = heightSpecSize;
				} else {
					width = widthSpecSize;
				}
			} else if (heightSpecMode == MeasureSpec.EXACTLY) {
				width = heightSpecSize * specWidth / specHeight;
				if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
					width = widthSpecSize;
					height = widthSpecSize * specHeight / specWidth;
				} else {
					height = heightSpecSize;
				}
			} else {
				width = specWidth;
				height = specHeight;
				if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
					height = heightSpecSize;
					width = heightSpecSize * specWidth / specHeight;
				}
				if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
					width = widthSpecSize;
					height = widthSpecSize * specHeight / specWidth;
				}
			}
		}
		setMeasuredDimension(width, height);
	}
}
