package com.oblalio.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span drawn centred on the text line, used for the count badge of a tab.
 */
final class CenteredImageSpan extends ImageSpan {
	final PagerSlidingTabStrip strip;

	CenteredImageSpan(PagerSlidingTabStrip strip, Drawable drawable) {
		super(drawable);
		this.strip = strip;
	}

	@Override
	public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
			int bottom, Paint paint) {
		// The drawable's bounds must already be set; their height drives the offset.
		Drawable drawable = getDrawable();
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// Centre of the text between ascent and descent, measured from the baseline.
		int transY = y + (metrics.descent + metrics.ascent) / 2 - drawable.getBounds().height() / 2;
		// Example: baseline 100, ascent -30 and descent 10 give a centre of 90; a 20 px drawable
		// is drawn from 80 to 100. Save and restore keep the shift off the following text.
		canvas.save();
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
