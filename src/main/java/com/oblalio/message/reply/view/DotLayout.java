/*
 * A horizontal row of page-indicator dots, one ImageView per page, whose selected dot follows a
 * ViewPager. setViewPager attaches a page-change listener and an adapter data-set observer, then
 * builds the dots through setDots. refreshDots and moveSelection only swap backgrounds between the
 * normal and selected drawables that setDots stored. Showing and hiding go through two posted
 * Runnables and two alpha animators built in the constructor. showDelayed and hideNow cancel both
 * pending tasks before posting, so only the latest request stays queued.
 */
package com.oblalio.message.reply.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;

/**
 * 图片轮播Page的小点
 *
 */
public class DotLayout extends LinearLayout {

	private Context context;

	/**
	 * Index of the dot that moveSelection treats as selected. setDots resets it; refreshDots
	 * leaves it unchanged.
	 */
	private int currentIndex = 0;
	ViewPager viewPager;
	OnPageChangeListener pageChangeListener;

	private int normalDotRes;
	private int selectedDotRes;

	private Runnable hideTask = new DotLayoutRunnable(this);
	Runnable showTask = new DotLayoutTicker(this);
	ObjectAnimator fadeOut;

	ObjectAnimator fadeIn;

	public DotLayout(Context context) {
		this(context, null);
	}

	public DotLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
		// The start value is the alpha read here at construction, so fadeOut always animates from
		// that value down to 0 rather than from the alpha at start time; fadeIn below likewise
		// always starts from the constructor-time alpha.
		fadeOut = ObjectAnimator.ofFloat(this, "alpha", new float[] {
				ViewHelper.getAlpha(this), 0.0f }).setDuration(getResources().getInteger(
				android.R.integer.config_shortAnimTime));
		fadeOut.addListener(new DotLayoutAnimatorListener(this));

		fadeIn = ObjectAnimator.ofFloat(this, "alpha", new float[] {
				ViewHelper.getAlpha(this), 1.0f }).setDuration(getResources().getInteger(
				android.R.integer.config_shortAnimTime));
		fadeIn.addListener(new DotLayoutEndListener(this));
	}

	/**
	 * 设置dotlayout关联的ViewPager.
	 */
	public final void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// A null pager only clears the field, and any existing dots stay as they are.
		if (this.viewPager != null) {
			this.viewPager.setOnPageChangeListener(new DotPageChangeListener(
					this));
			PagerAdapter adapter = this.viewPager.getAdapter();
			// With a missing or empty adapter, no observer is registered and no dots are built, so
			// the row keeps its previous children.
			if (adapter != null && adapter.getCount() > 0) {
				adapter.registerDataSetObserver(new DotLayoutDataObserver(this,
						adapter));
				// The pager's current item is passed as the start item so the selected dot matches
				// the visible page on attach.
				setDots(adapter.getCount(), this.viewPager.getCurrentItem(),
						R.drawable.point_nomal, R.drawable.point_choose);
			}
		}
	}

	/**
	 * 设置用于监听ViewPager页面改变事件的监听器.
	 */
	public final void setOnPageChangeListener(OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	/**
	 * 刷新点排列.
	 *
	 * @param pageCount
	 *            可滑动的页数
	 * @param startItem
	 *            要选中的点号, 第一个为0
	 * @param normalDotRes
	 *            常态的点.
	 * @param selectedDotRes
	 *            被选中的点.
	 */
	@Deprecated
	public final void setDots(int pageCount, int startItem, int normalDotRes,
							  int selectedDotRes) {
		this.normalDotRes = normalDotRes;
		this.selectedDotRes = selectedDotRes;

		removeAllViews();
		// A single page shows no indicator: pageCount 1 or 0 gives GONE, while 3 gives VISIBLE
		// with three dots.
		setVisibility(pageCount > 1 ? VISIBLE : GONE);
		for (int n = 0; n < pageCount; n++) {
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			// The 6dp left margin goes only on the second dot onward, so there is spacing between
			// dots but none before the first.
			if (n > 0) {
				params.setMargins(
						CommonUtils.dpToPx(context, 6.0F), 0, 0, 0);
			}
			dot.setLayoutParams(params);
			dot.setScaleType(ScaleType.CENTER_INSIDE);
			// A startItem outside 0..pageCount-1 leaves every dot normal, but currentIndex is
			// still set to it below.
			if (n == startItem) {
				dot.setBackgroundResource(selectedDotRes);
			} else {
				dot.setBackgroundResource(normalDotRes);
			}
			addView(dot);
		}
		currentIndex = startItem;

	}

	/**
	 * 刷新选中的点, 页数不变.
	 */
	public final void refreshDots(int startItem) {
		// The dot count comes from the existing children, so a change in page count needs setDots
		// instead.
		int pageCount = getChildCount();
		for (int n = 0; n < pageCount; n++) {
			View dot = getChildAt(n);
			if (n == startItem) {
				dot.setBackgroundResource(selectedDotRes);
			} else {
				dot.setBackgroundResource(normalDotRes);
			}
		}
	}

	/**
	 * 移动选中的点.
	 *
	 * @param newIndex
	 *            要选中的点号, 第一个为0.
	 */
	@Deprecated
	public final void moveSelection(int newIndex) {
		if (newIndex != currentIndex) {
			// The null checks make an out-of-range index a no-op for that dot, yet currentIndex
			// still takes newIndex.
			if (getChildAt(currentIndex) != null) {
				getChildAt(currentIndex)
						.setBackgroundResource(normalDotRes);
			}
			if (getChildAt(newIndex) != null) {
				getChildAt(newIndex)
						.setBackgroundResource(selectedDotRes);
			}
			currentIndex = newIndex;
		}
	}

	/**
	 * 显示.
	 */
	public final void showDelayed() {
		removeCallbacks(hideTask);
		removeCallbacks(showTask);
		// The show task runs after a 1000 ms delay; a later showDelayed or hideNow call within
		// that time cancels it.
		postDelayed(showTask, 1000);
	}

	/**
	 * 隐藏.
	 */
	public final void hideNow() {
		removeCallbacks(hideTask);
		removeCallbacks(showTask);
		// Hiding is posted rather than run inline, so it runs on the view's message queue after
		// the current work finishes.
		post(hideTask);
	}

}
