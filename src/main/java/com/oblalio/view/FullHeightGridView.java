package com.oblalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.oblalio.comm.util.AppLog;

/**
 * 支持最大高度测量的GridView
 */
public class FullHeightGridView extends GridView {

	private static final String logTag = FullHeightListView.class
			.getSimpleName();

	private ListAdapter mObservedAdapter;
	private GridDataObserver mDataObserver;

	public FullHeightGridView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public FullHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		AppLog.logInfo(logTag, "", "onMeasure");
		// With items present, measure at the largest allowed height so every row is shown
		boolean hasItems = getAdapter() != null && !getAdapter().isEmpty();
		// AT_MOST lets the grid take only the height its rows need rather than the whole bound.
		// With no adapter or an empty one, the parent's own height spec is kept.
		super.onMeasure(
				widthMeasureSpec,
				hasItems ? MeasureSpec.makeMeasureSpec(
						16777215, MeasureSpec.AT_MOST) : heightMeasureSpec);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The observer on the previous adapter is removed before one is added to the adapter passed in.
		if (mObservedAdapter != null && mDataObserver != null) {
			mObservedAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mObservedAdapter = adapter;
		mDataObserver = null;
		if (adapter != null) {
			mDataObserver = new GridDataObserver(this);
			adapter.registerDataSetObserver(mDataObserver);
		}
	}

}
