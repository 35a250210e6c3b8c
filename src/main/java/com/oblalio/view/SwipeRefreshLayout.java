/*
 * Touch input runs from onInterceptTouchEvent into onTouchEvent, which calls moveSpinner while the
 * finger moves and finishSpinner on release; finishSpinner either starts a refresh through
 * setRefreshing(true, true) or animates the circle back. The circle's top is kept in
 * currentTargetOffsetTop and changes only through setTargetOffsetTopAndBottom, which onLayout then
 * respects. Every circle animation starts through startCircleAnimation, which cancels the one
 * before, so only the newest reports its end. onMeasure must run before a drag, because it fixes
 * originalOffsetTop and circleViewIndex. The static helpers at the end let the package's animation
 * and listener classes reach private steps.
 */
package com.oblalio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;

/**
 * Pull-to-refresh container of one scrollable child. A pull at the top of the child drags a
 * circle with a spinner down; released past the trigger distance it settles, spins and calls the
 * listener's onRefresh() (no network: no call, see RefreshAnimationListener); setRefreshing(false)
 * hides it again. In scale mode the circle grows and shrinks in place instead of sliding back.
 */
public class SwipeRefreshLayout extends ViewGroup {
	private static final int MAX_ALPHA = 255;
	/**
	 * 0.3 of 255 is 76.5, cut to 76 by the int cast; the spinner fades to this while the pull is
	 * short of the trigger.
	 */
	private static final int STARTING_PROGRESS_ALPHA = (int) (0.3F * MAX_ALPHA);
	/**
	 * In dp; the constructor turns it into pixels, e.g. 80 px at density 2.
	 */
	private static final int CIRCLE_DIAMETER = 40;
	private static final float DECELERATE_INTERPOLATION_FACTOR = 2.0F;
	private static final int INVALID_POINTER = -1;
	/**
	 * The circle moves half as far as the finger: a 200 px pull gives an overscroll of 100.
	 */
	private static final float DRAG_RATE = 0.5F;
	/**
	 * Caps the end trim of the arc drawn while pulling.
	 */
	private static final float MAX_PROGRESS_ANGLE = 0.8F;
	private static final int SCALE_DOWN_DURATION = 150;
	private static final int ALPHA_ANIMATION_DURATION = 300;
	private static final int ANIMATE_TO_TRIGGER_DURATION = 200;
	private static final int ANIMATE_TO_START_DURATION = 200;
	/**
	 * In dp, both the resting offset of the spinning circle and the trigger distance.
	 */
	private static final int DEFAULT_CIRCLE_TARGET = 64;

	private View target;
	OnRefreshListener refreshListener;
	boolean refreshing = false;
	/**
	 * True only when a pull released past the trigger starts the refresh; every other change of
	 * refreshing state clears it.
	 */
	boolean notifyListener;
	boolean scaleMode;
	/**
	 * When set, spinnerFinalOffset is an absolute top instead of an offset below
	 * originalOffsetTop, and onMeasure leaves originalOffsetTop alone.
	 */
	boolean usingCustomStart;
	boolean showNoNetworkToast;
	float spinnerFinalOffset;
	/**
	 * Circle scale captured when a scale-mode return starts, so the shrink can begin from the size
	 * the drag left.
	 */
	float startingScale;
	/**
	 * Top of the hidden circle, minus its height, so it sits just above this view's top edge.
	 */
	int originalOffsetTop;
	/**
	 * Top the circle had when the current settle or return animation began; moveToStart
	 * interpolates from here.
	 */
	int from;
	/**
	 * Mirror of circleView.getTop() after each move; onLayout places the circle here so a layout
	 * pass keeps a drag in place.
	 */
	int currentTargetOffsetTop;
	CircleImageView circleView;
	MaterialProgressDrawable progressDrawable;

	private final int touchSlop;
	private final int mediumAnimationDuration;
	private final DecelerateInterpolator decelerateInterpolator;
	private final int circleDiameter;
	/**
	 * Fixed at construction from the default offset; setProgressOffset changes only the rest
	 * position, not this trigger distance.
	 */
	private final float totalDragDistance;
	private boolean originalOffsetCalculated = false;
	/**
	 * Zero point of overscroll: the down point plus touch slop, set when dragging starts.
	 */
	private float initialMotionY;
	private float initialDownY;
	private boolean isBeingDragged;
	private int activePointerId = INVALID_POINTER;
	private boolean returningToStart;
	/**
	 * Position of the circle in the child list, -1 until onMeasure finds it.
	 */
	private int circleViewIndex = -1;
	private Animation alphaStartAnimation;
	private Animation alphaMaxAnimation;
	private final Animation.AnimationListener refreshAnimationListener = new RefreshAnimationListener(this);
	/**
	 * The two position animations are reused objects, reset before each start.
	 */
	private final Animation animateToCorrectPosition = new MoveToTargetAnimation(this);
	private final Animation animateToStartPosition = new ProgressScaleAnimation(this);

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mediumAnimationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
		// ViewGroups skip their own drawing by default; this turns drawing back on.
		setWillNotDraw(false);
		decelerateInterpolator = new DecelerateInterpolator(DECELERATE_INTERPOLATION_FACTOR);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.enabled });
		// Reads android:enabled, true when the attribute is absent.
		setEnabled(a.getBoolean(0, true));
		a.recycle();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		circleDiameter = (int) (CIRCLE_DIAMETER * metrics.density);
		circleView = new CircleImageView(getContext());
		progressDrawable = new MaterialProgressDrawable(getContext());
		circleView.setImageDrawable(progressDrawable);
		// Hidden until a pull or setRefreshing(true) shows it.
		circleView.setVisibility(View.GONE);
		addView(circleView);
		// Without this, getChildDrawingOrder is not consulted and the circle could draw under the
		// content.
		setChildrenDrawingOrderEnabled(true);
		spinnerFinalOffset = DEFAULT_CIRCLE_TARGET * metrics.density;
		totalDragDistance = spinnerFinalOffset;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * Listener of a screen that toasts when a pull finds no network.
	 */
	public void setOnRefreshListener(OnRefreshListener listener, String statPage) {
		refreshListener = listener;
		showNoNetworkToast = true;
	}

	/**
	 * Shows or hides the spinner. Showing it this way does not call the listener.
	 */
	public void setRefreshing(boolean refreshing) {
		// Only a change to true takes this branch: the circle jumps to its rest top and grows
		// there instead of sliding; false, or no change, goes to the private overload.
		if (refreshing && this.refreshing != refreshing) {
			this.refreshing = refreshing;
			int endTarget;
			if (!usingCustomStart) {
				// E.g. originalOffsetTop -80 and spinnerFinalOffset 128 give a rest top of 48.
				endTarget = (int) (spinnerFinalOffset + originalOffsetTop);
			} else {
				endTarget = (int) spinnerFinalOffset;
			}
			// offsetTopAndBottom moves relative to the present top, so the current top is
			// subtracted.
			setTargetOffsetTopAndBottom(endTarget - currentTargetOffsetTop, true);
			notifyListener = false;
			startScaleUpAnimation(refreshAnimationListener);
		} else {
			setRefreshing(refreshing, false);
		}
	}

	/**
	 * Sets the state without notifying the listener.
	 */
	final void setRefreshingState(boolean refreshing) {
		setRefreshing(refreshing, false);
	}

	private void setRefreshing(boolean refreshing, boolean notify) {
		// No change in state means nothing happens, so repeated calls do not restart an animation.
		if (this.refreshing != refreshing) {
			notifyListener = notify;
			ensureTarget();
			this.refreshing = refreshing;
			if (this.refreshing) {
				// Slides the circle from wherever it is to its rest position.
				animateOffsetToCorrectPosition(currentTargetOffsetTop, refreshAnimationListener);
			} else {
				startScaleDownAnimation(refreshAnimationListener);
			}
		}
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setColorSchemeResources(int... colorResIds) {
		int[] colors = new int[colorResIds.length];
		for (int i = 0; i < colorResIds.length; i++) {
			// Each argument is a resource ID, resolved here to its colour value.
			colors[i] = getResources().getColor(colorResIds[i]);
		}
		progressDrawable.setColorSchemeColors(colors);
	}

	/**
	 * In scale mode the circle grows into view as it is pulled and shrinks when it goes away.
	 */
	public void setScaleEnabled(boolean scale) {
		scaleMode = scale;
		circleView.invalidate();
	}

	/**
	 * Hides the circle and puts it back at its start, just above the top edge.
	 */
	public void resetProgressPosition() {
		cancelCircleAnimation();
		progressDrawable.stop();
		circleView.setVisibility(View.GONE);
		usingCustomStart = false;
		originalOffsetTop = -circleDiameter;
		// From a top of 48 with an 80 px circle this moves by -128, to -80.
		setTargetOffsetTopAndBottom(originalOffsetTop - circleView.getTop(), true);
		// Keeps the next onMeasure from recomputing originalOffsetTop.
		originalOffsetCalculated = true;
	}

	/**
	 * @param end the offset from the top at which the spinning circle rests
	 */
	public void setProgressOffset(int end) {
		spinnerFinalOffset = end;
		circleView.invalidate();
	}

	public int getProgressCircleDiameter() {
		return circleDiameter;
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// The circle is drawn last so that it lies over the content.
		if (circleViewIndex < 0) {
			// E.g. three children with the circle at index 0 give the order 1, 2, 0: the others
			// shift down one and the circle comes last.
			return i;
		} else if (i == childCount - 1) {
			return circleViewIndex;
		} else if (i >= circleViewIndex) {
			return i + 1;
		}
		return i;
	}

	/**
	 * Takes the first child that is not the circle and keeps it; later changes to the children are
	 * not picked up.
	 */
	private void ensureTarget() {
		if (target == null) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (!child.equals(circleView)) {
					target = child;
					break;
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		final int width = getMeasuredWidth();
		final int height = getMeasuredHeight();
		if (getChildCount() == 0) {
			return;
		}
		ensureTarget();
		if (target == null) {
			return;
		}
		final int childLeft = getPaddingLeft();
		final int childTop = getPaddingTop();
		final int childWidth = width - getPaddingLeft() - getPaddingRight();
		final int childHeight = height - getPaddingTop() - getPaddingBottom();
		// The content child fills the padded area.
		target.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
		int circleWidth = circleView.getMeasuredWidth();
		int circleHeight = circleView.getMeasuredHeight();
		// Centred horizontally: width 1080 and a circle of 80 put its left edge at 500.
		circleView.layout(width / 2 - circleWidth / 2, currentTargetOffsetTop,
				width / 2 + circleWidth / 2, currentTargetOffsetTop + circleHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ensureTarget();
		if (target == null) {
			return;
		}
		target.measure(
				MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
		circleView.measure(MeasureSpec.makeMeasureSpec(circleDiameter, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(circleDiameter, MeasureSpec.EXACTLY));
		// Only the first measure sets the hidden top, e.g. -80 for an 80 px circle.
		if (!usingCustomStart && !originalOffsetCalculated) {
			originalOffsetCalculated = true;
			currentTargetOffsetTop = originalOffsetTop = -circleView.getMeasuredHeight();
		}
		// setTargetOffsetTopAndBottom brings the circle to the front, which changes its place in
		// the child list, so the index is looked up again on each measure.
		circleViewIndex = -1;
		for (int index = 0; index < getChildCount(); index++) {
			if (getChildAt(index) == circleView) {
				circleViewIndex = index;
				break;
			}
		}
	}

	/**
	 * @return whether the child can still scroll up, in which case a pull scrolls it instead of
	 *         refreshing. Override for layouts whose scrolling view is not the direct child.
	 */
	public boolean canChildScrollUp() {
		ensureTarget();
		if (target instanceof AbsListView) {
			final AbsListView absListView = (AbsListView) target;
			// A list can scroll up when its first row is not the first item or is cut off above
			// the padding; an empty list cannot.
			return absListView.getChildCount() > 0
					&& (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
		}
		// -1 asks about scrolling towards the top.
		return target != null && ViewCompat.canScrollVertically(target, -1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		ensureTarget();
		final int action = ev.getActionMasked();
		// A new touch ends the return-to-start guard.
		if (returningToStart && action == MotionEvent.ACTION_DOWN) {
			returningToStart = false;
		}
		// In any of these cases the gesture stays with the child.
		if (!isEnabled() || returningToStart || canChildScrollUp() || refreshing) {
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture starts from the hidden position.
			setTargetOffsetTopAndBottom(originalOffsetTop - circleView.getTop(), true);
			activePointerId = ev.getPointerId(0);
			isBeingDragged = false;
			float downY = getMotionEventY(ev, activePointerId);
			// -1 marks a pointer that is not in this event.
			if (downY == -1) {
				return false;
			}
			initialDownY = downY;
			break;
		case MotionEvent.ACTION_MOVE:
			if (activePointerId == INVALID_POINTER) {
				return false;
			}
			float y = getMotionEventY(ev, activePointerId);
			if (y == -1) {
				return false;
			}
			// Once dragging starts this returns true, so later moves come to onTouchEvent.
			startDragging(y);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			activePointerId = INVALID_POINTER;
			break;
		}
		return isBeingDragged;
	}

	private void startDragging(float y) {
		// Only a downward move beyond the slop starts a drag: down at 300 with slop 24 starts at
		// 325, with initialMotionY 324.
		if (y - initialDownY > touchSlop && !isBeingDragged) {
			// Measuring from the slop edge keeps the circle from jumping by the slop when the drag
			// starts.
			initialMotionY = initialDownY + touchSlop;
			isBeingDragged = true;
			progressDrawable.setAlpha(STARTING_PROGRESS_ALPHA);
		}
	}

	private float getMotionEventY(MotionEvent ev, int pointerId) {
		final int index = ev.findPointerIndex(pointerId);
		if (index < 0) {
			return -1;
		}
		return ev.getY(index);
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallow) {
		// A list child asks this on every scroll start; honouring it would stop the pull at the
		// top of a list that does no nested scrolling.
		if (target instanceof AbsListView || (target != null && !ViewCompat.isNestedScrollingEnabled(target))) {
			return;
		}
		super.requestDisallowInterceptTouchEvent(disallow);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		if (returningToStart && action == MotionEvent.ACTION_DOWN) {
			returningToStart = false;
		}
		if (!isEnabled() || returningToStart || canChildScrollUp() || refreshing) {
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = ev.getPointerId(0);
			isBeingDragged = false;
			// Takes pointer 0's position, matching the pointer id stored just before.
			initialDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE: {
			final int pointerIndex = ev.findPointerIndex(activePointerId);
			if (pointerIndex < 0) {
				return false;
			}
			final float y = ev.getY(pointerIndex);
			startDragging(y);
			if (isBeingDragged) {
				// E.g. y 524 against initialMotionY 324 gives an overscroll of 100.
				final float overscrollTop = (y - initialMotionY) * DRAG_RATE;
				if (overscrollTop > 0) {
					moveSpinner(overscrollTop);
				} else {
					// A drag back above its start is not consumed.
					return false;
				}
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN:
			// A new finger takes over the drag.
			activePointerId = ev.getPointerId(ev.getActionIndex());
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		case MotionEvent.ACTION_UP: {
			final int pointerIndex = ev.findPointerIndex(activePointerId);
			if (pointerIndex < 0) {
				return false;
			}
			if (isBeingDragged) {
				final float overscrollTop = (ev.getY(pointerIndex) - initialMotionY) * DRAG_RATE;
				isBeingDragged = false;
				// Decides between refreshing and returning to start.
				finishSpinner(overscrollTop);
			}
			activePointerId = INVALID_POINTER;
			return false;
		}
		case MotionEvent.ACTION_CANCEL:
			if (isBeingDragged) {
				isBeingDragged = false;
				// A cancelled gesture acts as a release at zero: the circle goes back and no
				// refresh starts.
				finishSpinner(0.0F);
			}
			activePointerId = INVALID_POINTER;
			return false;
		}
		return true;
	}

	/**
	 * Worked at density 2 (trigger 128, hidden top -80): an overscroll of 64 puts the top at -16;
	 * 192 puts it at 104; the top never passes 176, since the extra part is capped at twice the
	 * slingshot distance.
	 */
	private void moveSpinner(float overscrollTop) {
		progressDrawable.showArrow(true);
		float originalDragPercent = overscrollTop / totalDragDistance;
		float dragPercent = Math.min(1.0F, Math.abs(originalDragPercent));
		// Zero until 40% of the trigger distance, then rising to 1 at the trigger.
		float adjustedPercent = (float) Math.max(dragPercent - 0.4D, 0.0D) * 5.0F / 3.0F;
		float extraOS = Math.abs(overscrollTop) - totalDragDistance;
		float slingshotDist = usingCustomStart ? spinnerFinalOffset - originalOffsetTop : spinnerFinalOffset;
		// Extra pull past the trigger as a share of the slingshot distance, from 0 up to 2.
		float tensionSlingshotPercent = Math.max(0.0F, Math.min(extraOS, slingshotDist * 2.0F) / slingshotDist);
		// Rises with slowing growth: a share of 0.5 gives 0.21875, the cap of 2 gives 0.5.
		float tensionPercent = (float) ((tensionSlingshotPercent / 4.0F) - Math.pow(tensionSlingshotPercent / 4.0F, 2.0D)) * 2.0F;
		float extraMove = slingshotDist * tensionPercent * 2.0F;
		int targetY = originalOffsetTop + (int) ((slingshotDist * dragPercent) + extraMove);
		if (circleView.getVisibility() != View.VISIBLE) {
			circleView.setVisibility(View.VISIBLE);
		}
		if (!scaleMode) {
			circleView.setScaleX(1.0F);
			circleView.setScaleY(1.0F);
		}
		// Below the trigger the spinner is dim and the arc grows; past it the spinner fades to
		// full.
		if (overscrollTop < totalDragDistance) {
			if (scaleMode) {
				setAnimationProgress(overscrollTop / totalDragDistance);
			}
			// A fade already running is left alone; in scale mode startAlphaAnimation returns null
			// and no fade runs.
			if (progressDrawable.getAlpha() > STARTING_PROGRESS_ALPHA && !isAnimationRunning(alphaStartAnimation)) {
				alphaStartAnimation = startAlphaAnimation(progressDrawable.getAlpha(), STARTING_PROGRESS_ALPHA);
			}
			// adjustedPercent tops out at 1, so this is at most 0.8.
			float strokeStart = adjustedPercent * 0.8F;
			progressDrawable.setStartEndTrim(0.0F, Math.min(MAX_PROGRESS_ANGLE, strokeStart));
			progressDrawable.setArrowScale(Math.min(1.0F, adjustedPercent));
		} else {
			if (progressDrawable.getAlpha() < MAX_ALPHA && !isAnimationRunning(alphaMaxAnimation)) {
				alphaMaxAnimation = startAlphaAnimation(progressDrawable.getAlpha(), MAX_ALPHA);
			}
		}
		// A quarter turn back at rest (-0.125), turning further as the pull lengthens.
		float rotation = (-0.25F + 0.4F * adjustedPercent + tensionPercent * 2.0F) * 0.5F;
		progressDrawable.setProgressRotation(rotation);
		setTargetOffsetTopAndBottom(targetY - currentTargetOffsetTop, true);
	}

	private void finishSpinner(float overscrollTop) {
		// Strictly past the trigger: a release exactly at the trigger distance does not refresh.
		if (overscrollTop > totalDragDistance) {
			setRefreshing(true, true);
		} else {
			// Set directly, so the listener is not told.
			refreshing = false;
			progressDrawable.setStartEndTrim(0.0F, 0.0F);
			Animation.AnimationListener listener = null;
			// Scale mode passes no end listener.
			if (!scaleMode) {
				listener = new ScrollEndListener(this);
			}
			animateOffsetToStartPosition(currentTargetOffsetTop, listener);
			progressDrawable.showArrow(false);
		}
	}

	private void onSecondaryPointerUp(MotionEvent ev) {
		final int pointerIndex = ev.getActionIndex();
		final int pointerId = ev.getPointerId(pointerIndex);
		if (pointerId == activePointerId) {
			// If the lifting finger was the active one, the drag goes on with the finger at index
			// 1 or 0.
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			activePointerId = ev.getPointerId(newPointerIndex);
		}
	}

	private static boolean isAnimationRunning(Animation animation) {
		return animation != null && animation.hasStarted() && !animation.hasEnded();
	}

	private Animation startAlphaAnimation(int startingAlpha, int endingAlpha) {
		if (scaleMode) {
			// Scale mode does no fades.
			return null;
		}
		Animation alpha = new ProgressAlphaAnimation(this, startingAlpha, endingAlpha);
		alpha.setDuration(ALPHA_ANIMATION_DURATION);
		// Like every circle animation, this replaces any running one.
		startCircleAnimation(alpha, null);
		return alpha;
	}

	private void startScaleUpAnimation(Animation.AnimationListener listener) {
		circleView.setVisibility(View.VISIBLE);
		progressDrawable.setAlpha(MAX_ALPHA);
		Animation scaleAnimation = new OffsetAnimation(this);
		scaleAnimation.setDuration(mediumAnimationDuration);
		startCircleAnimation(scaleAnimation, listener);
	}

	private void startScaleDownAnimation(Animation.AnimationListener listener) {
		Animation scaleDownAnimation = new ReverseOffsetAnimation(this);
		scaleDownAnimation.setDuration(SCALE_DOWN_DURATION);
		startCircleAnimation(scaleDownAnimation, listener);
	}

	private void animateOffsetToCorrectPosition(int from, Animation.AnimationListener listener) {
		this.from = from;
		// The animation object is reused, so it must be reset before each start.
		animateToCorrectPosition.reset();
		animateToCorrectPosition.setDuration(ANIMATE_TO_TRIGGER_DURATION);
		animateToCorrectPosition.setInterpolator(decelerateInterpolator);
		startCircleAnimation(animateToCorrectPosition, listener);
	}

	private void animateOffsetToStartPosition(int from, Animation.AnimationListener listener) {
		if (scaleMode) {
			startScaleDownReturnToStartAnimation(from, listener);
		} else {
			this.from = from;
			animateToStartPosition.reset();
			animateToStartPosition.setDuration(ANIMATE_TO_START_DURATION);
			animateToStartPosition.setInterpolator(decelerateInterpolator);
			startCircleAnimation(animateToStartPosition, listener);
		}
	}

	private void startScaleDownReturnToStartAnimation(int from, Animation.AnimationListener listener) {
		this.from = from;
		// The shrink starts from the scale the drag left.
		startingScale = circleView.getScaleX();
		Animation scaleDownToStartAnimation = new ProgressCompleteAnimation(this);
		scaleDownToStartAnimation.setDuration(SCALE_DOWN_DURATION);
		startCircleAnimation(scaleDownToStartAnimation, listener);
	}

	/**
	 * Replaces the circle's animation; the one replaced no longer reports its end.
	 */
	private void startCircleAnimation(Animation animation, Animation.AnimationListener listener) {
		cancelCircleAnimation();
		// The listener is set before starting so the end of this animation is reported.
		animation.setAnimationListener(listener);
		circleView.startAnimation(animation);
	}

	private void cancelCircleAnimation() {
		Animation current = circleView.getAnimation();
		if (current != null) {
			// Removing the listener first keeps the end callback of the replaced animation from
			// firing when it is cleared.
			current.setAnimationListener(null);
		}
		circleView.clearAnimation();
	}

	private void setAnimationProgress(float progress) {
		circleView.setScaleX(progress);
		circleView.setScaleY(progress);
	}

	private void moveToStart(float interpolatedTime) {
		// E.g. from 104 to a hidden top of -80, halfway gives 12.
		int targetTop = from + (int) ((originalOffsetTop - from) * interpolatedTime);
		// Passes false, so per-frame moves skip invalidate().
		setTargetOffsetTopAndBottom(targetTop - circleView.getTop(), false);
	}

	private void setTargetOffsetTopAndBottom(int offset, boolean requiresUpdate) {
		// Keeps the circle above the content while it moves.
		circleView.bringToFront();
		circleView.offsetTopAndBottom(offset);
		currentTargetOffsetTop = circleView.getTop();
		if (requiresUpdate) {
			invalidate();
		}
	}

	/**
	 * Scale of the circle: 0 hidden, 1 full size.
	 */
	static void setOffsetProgress(SwipeRefreshLayout layout, float progress) {
		layout.setAnimationProgress(progress);
	}

	/**
	 * Moves the circle from {@code from} back towards its start, 0 to 1.
	 */
	static void setScaleProgress(SwipeRefreshLayout layout, float interpolatedTime) {
		layout.moveToStart(interpolatedTime);
	}

	static void setTargetOffset(SwipeRefreshLayout layout, int offset, boolean requiresUpdate) {
		layout.setTargetOffsetTopAndBottom(offset, requiresUpdate);
	}

	/**
	 * Makes the circle and its spinner fully opaque again for the next pull.
	 */
	static void finishReset(SwipeRefreshLayout layout) {
		layout.circleView.getBackground().setAlpha(MAX_ALPHA);
		layout.progressDrawable.setAlpha(MAX_ALPHA);
	}

	static void resetAnimationState(SwipeRefreshLayout layout) {
		// Passes no listener, so nothing is notified when this shrink ends.
		layout.startScaleDownAnimation(null);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the spinner and any circle animation when the view leaves its window.
		cancelCircleAnimation();
		progressDrawable.stop();
	}
}
