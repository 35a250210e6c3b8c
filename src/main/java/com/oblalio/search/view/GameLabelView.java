/*
 * View group that lays out its adapter's label views left to right and starts a new row when the
 * next label would pass the width. populate keeps the children in step with the adapter, rerunning
 * on every data change through the registered observer. onMeasure and onLayout use the same
 * wrapping rule, so the rows that are measured are the rows that get placed.
 */
package com.oblalio.search.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the labels of its adapter in rows that wrap at the view's width.
 */
public class GameLabelView extends ViewGroup {
	private LabelBaseAdapter adapter;
	private OnLabelClickListener labelClickListener;
	private OnSearchViewListener searchViewListener;
	private int verticalSpacing;
	private int horizontalSpacing;
	/**
	 * Rebuilds the children whenever the adapter reports a change.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}
	};

	public GameLabelView(Context context) {
		super(context);
	}

	public GameLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GameLabelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setVerticalSpacing(int spacing) {
		verticalSpacing = spacing;
		requestLayout();
	}

	public void setHorizontalSpacing(int spacing) {
		horizontalSpacing = spacing;
		requestLayout();
	}

	public void setAdapter(LabelBaseAdapter adapter) {
		if (this.adapter != null) {
			// Unregistering first stops the old adapter's changes from rebuilding this view.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		populate();
	}

	public void setOnLabelClickListener(OnLabelClickListener listener) {
		labelClickListener = listener;
	}

	public void setSearchViewListener(OnSearchViewListener listener) {
		searchViewListener = listener;
	}

	/**
	 * Builds one child per label, reusing the children already there as convert views.
	 */
	private void populate() {
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < getChildCount() ? getChildAt(i) : null;
			// The child at the same index is offered as the convert view; a different view
			// returned takes its slot.
			View child = adapter.getView(i, old, this);
			if (child != old) {
				if (old != null) {
					removeViewAt(i);
				}
				addView(child, i);
			}
			final int position = i;
			// Set on every pass, so each child reports its current index even when it is reused.
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (labelClickListener != null) {
						labelClickListener.onLabelClick(v, position);
					}
				}
			});
		}
		// Children beyond the adapter's count are left over from a longer earlier list.
		while (getChildCount() > count) {
			removeViewAt(getChildCount() - 1);
		}
		requestLayout();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an unspecified width nothing wraps, so every label stays on one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int rowHeight = 0;
		int height = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Children may take up to the inner width and any height they want.
			child.measure(MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth,
					maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int w = child.getMeasuredWidth();
			// The x > 0 test keeps a label wider than the row from leaving an empty row before it.
			// For example, with width 100, spacing 10 and widths 40, 40 and 30: x becomes 50, then
			// 100, and the third label wraps because 100 + 30 > 100.
			if (x > 0 && x + w > maxWidth) {
				height += rowHeight + verticalSpacing;
				x = 0;
				rowHeight = 0;
			}
			x += w + horizontalSpacing;
			// The spacing after the last label is left out of the width.
			widest = Math.max(widest, x - horizontalSpacing);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		// Only an exact width spec is taken as is; otherwise the widest row plus padding is used,
		// and resolveSize limits it to an AT_MOST size.
		int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: widest + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// This mirrors the x > 0 test in onMeasure, measured from the left padding, with the
			// right edge taken inside the right padding.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + verticalSpacing;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + horizontalSpacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
