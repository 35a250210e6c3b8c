/*
 * Lets a ListView be measured to the full height of its rows instead of the height its parent
 * offers; a missing or empty adapter keeps the parent's height spec, and every measure pass is
 * logged.
 */
package com.oblalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.oblalio.comm.util.AppLog;

/**
 * 支持最大高度测量的ListView
 */
public class FullHeightListView extends ListView {

	private static final String logTag = FullHeightListView.class
			.getSimpleName();

	public FullHeightListView(Context context) {
		super(context);
	}

	public FullHeightListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public FullHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		AppLog.logInfo(logTag, "", "onMeasure");
		boolean hasItems = getAdapter() != null && !getAdapter().isEmpty();
		// With rows present, the height becomes AT_MOST with a large bound, so ListView's own
		// measuring adds up its rows' heights rather than fitting to the parent.
		super.onMeasure(
				widthMeasureSpec,
				hasItems ? MeasureSpec.makeMeasureSpec(
						16777215, MeasureSpec.AT_MOST) : heightMeasureSpec);
	}

}
