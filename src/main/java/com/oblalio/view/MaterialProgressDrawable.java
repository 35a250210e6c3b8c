/*
 * Keeps every drawn value in fields that draw reads. While pulling, the layout drives trim,
 * rotation and arrow through the setters. start hands control to a repeating animator: its update
 * listener rewrites trim and rotation on each frame, and its repeat listener moves on to the next
 * turn. stop cancels the animator and clears the arc.
 */
package com.oblalio.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Spinner drawn in the circle of SwipeRefreshLayout. While pulling, the arc follows the start and
 * end trim and the rotation given by the layout and carries an arrow head; once started, the arc
 * grows and shrinks in turns while it rotates, stepping through the colour scheme on each turn.
 */
final class MaterialProgressDrawable extends Drawable implements Animatable {
	/**
	 * Intrinsic size, e.g. 80 px square at density 2.
	 */
	private static final int SIZE_DP = 40;
	private static final float CENTER_RADIUS_DP = 8.75F;
	private static final float STROKE_WIDTH_DP = 2.5F;
	private static final float ARROW_WIDTH_DP = 10.0F;
	private static final float ARROW_HEIGHT_DP = 5.0F;
	/**
	 * Length of one grow-and-shrink turn, which the animator repeats without end.
	 */
	private static final long CYCLE_DURATION = 1332L;
	// Longest arc, as a fraction of the circle, that one turn grows to.
	private static final float MAX_ARC = 0.8F;
	/**
	 * Shortest arc, so a sliver is still drawn at the start and end of each turn.
	 */
	private static final float MIN_ARC = 0.01F;

	private final float density;
	private final Paint arcPaint = new Paint();
	private final Paint arrowPaint = new Paint();
	private final RectF arcBounds = new RectF();
	private final Path arrowPath = new Path();
	private final Interpolator trimInterpolator = new AccelerateDecelerateInterpolator();
	private final ValueAnimator animator;

	/**
	 * Black until setColorSchemeColors supplies a scheme.
	 */
	private int[] colors = new int[] { Color.BLACK };
	private int colorIndex;
	private float startTrim;
	private float endTrim;
	// Rotation of the whole arc, in turns.
	private float rotation;
	private boolean showArrow;
	private float arrowScale;
	private int alpha = 255;
	/**
	 * Fraction of the circle where the current turn's arc begins.
	 */
	private float cycleStart;
	/**
	 * Completed turns, wrapped at 5; each adds a quarter turn to the rotation.
	 */
	private int cycleCount;

	MaterialProgressDrawable(Context context) {
		this.density = context.getResources().getDisplayMetrics().density;
		this.arcPaint.setAntiAlias(true);
		this.arcPaint.setStyle(Paint.Style.STROKE);
		this.arcPaint.setStrokeCap(Paint.Cap.SQUARE);
		this.arcPaint.setStrokeWidth(STROKE_WIDTH_DP * density);
		this.arrowPaint.setAntiAlias(true);
		this.arrowPaint.setStyle(Paint.Style.FILL);
		this.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
		this.animator.setDuration(CYCLE_DURATION);
		this.animator.setRepeatCount(ValueAnimator.INFINITE);
		this.animator.setRepeatMode(ValueAnimator.RESTART);
		this.animator.setInterpolator(new LinearInterpolator());
		this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				applyCycle(animation.getAnimatedFraction());
			}
		});
		this.animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationRepeat(Animator animation) {
				// The next turn starts where this turn's head ended, so cycleStart goes 0, 0.8,
				// 0.6, 0.4 and so on.
				cycleStart = (cycleStart + MAX_ARC) % 1.0F;
				cycleCount = (cycleCount + 1) % 5;
				colorIndex = (colorIndex + 1) % colors.length;
			}
		});
	}

	/**
	 * One turn: the head runs ahead during the first half, the tail catches up during the second.
	 */
	private void applyCycle(float fraction) {
		if (fraction <= 0.5F) {
			startTrim = cycleStart;
			// At fraction 0.25 the interpolator gives 0.5, so the arc runs from cycleStart to
			// cycleStart + 0.405; at fraction 0.5 it reaches the full 0.8.
			endTrim = cycleStart + MIN_ARC + (MAX_ARC - MIN_ARC) * trimInterpolator.getInterpolation(fraction * 2.0F);
		} else {
			// The tail moves the same eased distance, so at fraction 1 only an arc of 0.01 is
			// left, from cycleStart + 0.79 to cycleStart + 0.8.
			startTrim = cycleStart + (MAX_ARC - MIN_ARC) * trimInterpolator.getInterpolation((fraction - 0.5F) * 2.0F);
			endTrim = cycleStart + MAX_ARC;
		}
		// Rotation rises by a quarter turn during each turn and carries on from the turn before,
		// e.g. from 0.25 to 0.5 during the second turn.
		rotation = (cycleCount + fraction) * 0.25F;
		invalidateSelf();
	}

	final void setColorSchemeColors(int... colors) {
		// A null or empty scheme is ignored. Resetting the index stops draw from reading past the
		// end of a shorter array.
		if (colors != null && colors.length > 0) {
			this.colors = colors;
			this.colorIndex = 0;
			invalidateSelf();
		}
	}

	final void showArrow(boolean show) {
		// Invalidates only when the value really changes.
		if (this.showArrow != show) {
			this.showArrow = show;
			invalidateSelf();
		}
	}

	final void setArrowScale(float scale) {
		if (this.arrowScale != scale) {
			this.arrowScale = scale;
			invalidateSelf();
		}
	}

	/**
	 * Trims are fractions of the circle measured from the arc's rotation.
	 */
	final void setStartEndTrim(float startTrim, float endTrim) {
		// While the animator runs, its next frame overwrites these values.
		this.startTrim = startTrim;
		this.endTrim = endTrim;
		invalidateSelf();
	}

	/**
	 * @param rotation in turns (0.25 is a quarter turn)
	 */
	final void setProgressRotation(float rotation) {
		this.rotation = rotation;
		invalidateSelf();
	}

	@Override
	public int getIntrinsicWidth() {
		return (int) (SIZE_DP * density);
	}

	@Override
	public int getIntrinsicHeight() {
		return (int) (SIZE_DP * density);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// E.g. at density 3 the radius is 26.25 px and the stroke is 7.5 px.
		float radius = CENTER_RADIUS_DP * density;
		float centerX = bounds.exactCenterX();
		float centerY = bounds.exactCenterY();
		arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		int color = colors[colorIndex];
		arcPaint.setColor(color);
		// Alpha must be set after setColor, which replaces the paint's alpha with the colour's
		// own.
		arcPaint.setAlpha(alpha);
		// E.g. startTrim 0.1 with rotation 0.25 starts at 126 degrees, and an endTrim of 0.5
		// sweeps 144 degrees; angles past 360 just wrap round the circle.
		float startAngle = (startTrim + rotation) * 360.0F;
		float sweepAngle = (endTrim - startTrim) * 360.0F;
		// A zero sweep, as after stop, draws no arc.
		if (sweepAngle != 0.0F) {
			canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);
		}
		if (showArrow && arrowScale > 0.0F) {
			float width = ARROW_WIDTH_DP * density * arrowScale;
			float height = ARROW_HEIGHT_DP * density * arrowScale;
			arrowPath.reset();
			// The triangle's base lies along the x axis, centred on the origin, with its tip on
			// the +y side.
			arrowPath.moveTo(-width / 2.0F, 0.0F);
			arrowPath.lineTo(width / 2.0F, 0.0F);
			arrowPath.lineTo(0.0F, height);
			arrowPath.close();
			arrowPaint.setColor(color);
			arrowPaint.setAlpha(alpha);
			int saveCount = canvas.save();
			// The arrow sits at the head of the arc and points the way the arc turns.
			canvas.rotate(startAngle + sweepAngle, centerX, centerY);
			// After the rotation, this moves the origin onto the circle at the arc's head, so the
			// base crosses the stroke there.
			canvas.translate(centerX + radius, centerY);
			canvas.drawPath(arrowPath, arrowPaint);
			// Restoring stops the rotation and translation from affecting later drawing on the
			// canvas.
			canvas.restoreToCount(saveCount);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		invalidateSelf();
	}

	@Override
	public int getAlpha() {
		return alpha;
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		arcPaint.setColorFilter(colorFilter);
		arrowPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Translucent, since the arc covers only part of the bounds and alpha may be below 255.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void start() {
		// A second start while running is ignored, so the current turn is not reset.
		if (!animator.isStarted()) {
			showArrow = false;
			// The spin begins from wherever the pull left the arc's start.
			cycleStart = startTrim;
			cycleCount = 0;
			animator.start();
		}
	}

	@Override
	public void stop() {
		animator.cancel();
		// The trims are cleared through setStartEndTrim, which also invalidates so that the
		// cleared state is drawn.
		rotation = 0.0F;
		showArrow = false;
		setStartEndTrim(0.0F, 0.0F);
		colorIndex = 0;
	}

	@Override
	public boolean isRunning() {
		// Reports true from start until stop cancels the animator.
		return animator.isStarted();
	}
}
