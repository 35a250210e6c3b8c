package com.oblalio.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * Swipe layout whose refresh gesture is decided by the one scrollable child whose id matches the
 * current pager id.
 */
public class PagerMultiSwipeRefreshLayout extends MultiSwipeRefreshLayout {

	private int pagerViewId;
	private View[] pagerViews;
	
	public PagerMultiSwipeRefreshLayout(Context context) {
		super(context);
		pagerViewId = -1;
	}

	public PagerMultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		pagerViewId = -1;
		if(isInEditMode()){
			return;
		}
	}
	
	  /**Sets the scrollable children that enable SwipeRefreshLayout as a whole
	   *     to refresh.  If set, no other child may trigger a refresh.*/
	@Override
	public final void setScrollableIds(int... scrollableViewIds) {
		// Ids are resolved once here, so views added later are not seen; an id not found leaves a
		// null entry.
		assert scrollableViewIds != null;
		pagerViews = new View[scrollableViewIds.length]; 
		for (int i = 0; i < scrollableViewIds.length; ++i) {
			pagerViews[i] = findViewById(scrollableViewIds[i]);
		}
	}
	
	@Override
	public final boolean canChildScrollUp() {
		// With no children configured, refresh is always blocked because the child is treated as
		// scrolled.
		if (pagerViews == null || pagerViews.length <= 0) {
		    return true;
		}

		for (View view : pagerViews) {
			// Ids of 0 or less, including the initial -1, match nothing and so block refresh.
			if(pagerViewId > 0){
			    // view.getId() runs before the null check, so a null entry throws here.
			    if (view.getId() == pagerViewId) {
					if(view != null&& view.getVisibility() == View.VISIBLE){
						boolean ret = true;
						if (Build.VERSION.SDK_INT >= 14) {
							ret = ViewCompat.canScrollVertically(view, -1);
						} else if (view instanceof AbsListView) {
							final AbsListView absListView = (AbsListView) view;
							// Before API 14, a list counts as scrolled if its first item is off
							// screen or its top is above the padding.
							ret = absListView.getChildCount() > 0 && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
						} else {
							ret = view.getScrollY() > 0;
						}
						return ret;
					}
					// A matching child that is not visible blocks refresh.
					return true;
			    }
			}
	    }
	    return true;
	}
	
	public final void setPagerId(int pageId){
		if(pagerViewId != pageId){
			// A layout pass is requested only when the pager id actually changes.
			requestLayout();
		}
		this.pagerViewId = pageId;
	}
	
	public final int getPagerId() {
		return pagerViewId;
	}
	
}
