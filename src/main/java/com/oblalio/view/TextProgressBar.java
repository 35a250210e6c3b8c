/*
 * Draws a white 12 sp label such as "30/100" over the bar, centred both ways, after the bar itself
 * is drawn.
 */
package com.oblalio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that draws "progress/max" centred on itself.
 */
public class TextProgressBar extends ProgressBar {
	private final Paint textPaint = new Paint();
	private final Rect textBounds = new Rect();

	public TextProgressBar(Context context) {
		this(context, null);
	}

	public TextProgressBar(Context context, AttributeSet attrs) {
		// Forces the horizontal style.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(12.0F * getResources().getDisplayMetrics().scaledDensity);
	}

	final String getProgressText() {
		return getProgress() + "/" + getMax();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = getProgressText();
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		float x = (getWidth() - textBounds.width()) / 2.0F;
		// Text bounds are relative to the baseline, so subtracting centerY centres the glyphs:
		// height 40 with centerY -5 puts the baseline at 25.
		float y = getHeight() / 2.0F - textBounds.centerY();
		canvas.drawText(text, x, y, textPaint);
	}
}
