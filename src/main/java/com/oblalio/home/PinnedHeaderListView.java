/*
 * List view that keeps a section header pinned while scrolling. bindAdapter requires an adapter
 * that implements PinnedHeaderAdapter. On scroll, when a header should be pinned, it takes the
 * header's position and view from the adapter, computes a push-up offset and hides rows that have
 * scrolled under the header. Otherwise it drops the header and makes all visible rows visible
 * again. Touches that go down and up inside headerRect are consumed and reported to the header
 * click listener.
 */
package com.oblalio.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.oblalio.view.NewMyListView;

/**
 * 带悬浮头部的ListView，扩展NewMyListView
 * $PinnedHeaderAdapter
 */
public class PinnedHeaderListView extends NewMyListView {

	private int currentSectionId = 0;
	// 设置是否显示浮动在头部的分组指示器
	private boolean pinnedEnabled = true;
	private PinnedHeaderAdapter adapter;
	private int lastHeaderPosition = 0;
	private int headerTop = 0;
	private int headerPosition;
	private int headerMinPosition;
	private int widthMeasureMode, heightMeasureMode;
	private Rect headerRect = new Rect();
	private boolean headerPressed;
	private float headerOffset;
	private View headerView;
	private PinnedHeaderClickListener headerClickListener;


	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void bindAdapter(BaseAdapter adapter) {
		headerView = null;//绑定新适配器时清空UI引用
		// The cast throws ClassCastException for an adapter that does not implement
		// PinnedHeaderAdapter. Clearing headerView first ensures no header from the old adapter is
		// kept.
		this.adapter = (PinnedHeaderAdapter) adapter;
		super.bindAdapter(adapter);
	}

	/**
	 * scroll时执行，对滚动过程中需要的操作，隐藏相应条目
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		boolean drawPinFlage = false;

		// 遍历当前可见的条目
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			if (adapter != null && adapter.hasPinnedHeader()
					&& firstVisibleItem < getHeaderViewsCount()) {
				if ((i - firstVisibleItem - 1) >= 0) {
					View view1 = getChildAt(i - firstVisibleItem - 1);
					drawPinFlage = view1.getBottom() < headerTop;
					break;
				}
			}
			if (firstVisibleItem < getHeaderViewsCount()) {
				break;
			}
		}


		// With no adapter, no sections, pinning disabled or nothing to pin, the offset and header
		// are cleared. Every visible child is shown again, which undoes any INVISIBLE set by an
		// earlier scroll.
		if (adapter == null || adapter.getSectionCount() == 0 || !pinnedEnabled || !drawPinFlage) {
			headerView = null;
			headerOffset = 0.0f;
			for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
				View v = getChildAt(i - firstVisibleItem);
				if(v!=null)
					v.setVisibility(View.VISIBLE);  //在滚动的时候，将隐藏的条目显示出来
			}
			return;
		}

		if (drawPinFlage) {
			// getChildAt counts from 0 at the first visible row. For example, firstVisibleItem 3
			// with one header view gives headerIndex 2, and its child index is 0.
			int headerIndex = firstVisibleItem - getHeaderViewsCount();  // 去除头部视图后的第一个可见条目
			headerPosition = 0;
			for (int i = headerIndex; i < headerIndex + visibleItemCount; i++) {
				View view2 = getChildAt(i - headerIndex);
				if (view2.getBottom() > headerTop) {
					headerPosition = adapter.getHeaderPosition();
					break;
				}
			}
			int newSectionId = adapter.getSectionId();
			// The cached header is kept only if the section id is unchanged. A new section, or a
			// header position that differs from lastHeaderPosition, counts as a change.
			View singHeaderView = currentSectionId == newSectionId ? headerView : null;
			boolean headerChanged = headerPosition != lastHeaderPosition || singHeaderView == null;
			View headerView = adapter.getHeaderView();
			if (headerChanged) {
				lastHeaderPosition = headerPosition;
			}
			this.headerView = headerView;
			currentSectionId = newSectionId;
			headerOffset = 0f;// 重置偏移量

			for (int i = headerIndex; i < headerIndex + visibleItemCount; i++) {
				if (adapter.hasPinnedHeader()) {
					View v = getChildAt(i - headerIndex); // 取出itemView
					// This is the distance from headerTop to the row's top. If the distance is
					// positive and no more than the header height, the offset is distance minus
					// row height: distance 30, header 48 and row 60 give -30. Rows at or above
					// headerTop are hidden once headerPosition reaches headerMinPosition.
					float viewBottom = v.getTop() - headerTop;
					float headerViewHeight = this.headerView.getMeasuredHeight();

					v.setVisibility(View.VISIBLE);
					if (headerViewHeight >= viewBottom && viewBottom > 0) {
						//itemView的头部距离头部试图的位置比头部试图的高度还要小
						headerOffset = viewBottom - v.getHeight();
					} else if (viewBottom <= 0) {
						if (headerPosition >= headerMinPosition)
							v.setVisibility(View.INVISIBLE); // 隐藏这个条目
					}
				}
			}
			invalidate(); // 刷新UI
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (adapter != null && pinnedEnabled && headerView != null && 
				headerPosition < headerMinPosition) {
		}
	}

	@SuppressLint("Recycle")
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (headerView != null && headerRect.contains((int) ev.getX(), (int) ev.getY())) {
				headerPressed = true;
				return true;// 如果是在自定义头部视图内部按下，则不向下分发
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (headerView != null && headerRect.contains((int) ev.getX(), (int) ev.getY())) {
				if (headerPressed) {
					headerPressed = false;
					if (headerClickListener != null) {
						headerClickListener.onHeaderClick();
						return true;
					}
				}
			}
			headerPressed = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// When the finger moves out of the header during a press, a copy of the event with its
			// action set to DOWN goes to the list, so the list begins handling the gesture from
			// this point.
			if (headerView == null || !headerRect.contains((int) ev.getX(), (int) ev.getY())) {
				if (headerPressed) {
					MotionEvent canceledEvent = MotionEvent.obtain(ev);
					canceledEvent.setAction(MotionEvent.ACTION_DOWN);
					super.dispatchTouchEvent(canceledEvent);
				}
				headerPressed = false;
			}
		}
		return super.dispatchTouchEvent(ev);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
		heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
	}
}
