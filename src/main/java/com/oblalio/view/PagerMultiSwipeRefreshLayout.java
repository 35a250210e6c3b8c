package com.oblalio.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * Swipe layout whose refresh gesture is decided by the one scrollable child whose id matches the
 * current pager id, or without a pager id by the scrollable child on screen.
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
	
	/**
	 * @return how many of the set scrollable children were found
	 */
	public final int getSwipeableCount() {
		int count = 0;
		if (pagerViews != null) {
			for (View view : pagerViews) {
				if (view != null) {
					count++;
				}
			}
		}
		return count;
	}

	@Override
	public final boolean canChildScrollUp() {
		// With no children configured, refresh is always blocked because the child is treated as
		// scrolled.
		if (pagerViews == null || pagerViews.length <= 0) {
		    return true;
		}

		Rect visibleRect = new Rect();
		for (View view : pagerViews) {
			if(view != null){
			    // Without a pager id, the child on screen decides; pages beside it are off screen.
			    if (pagerViewId > 0 ? view.getId() == pagerViewId : view.getGlobalVisibleRect(visibleRect)) {
					if(view.getVisibility() == View.VISIBLE){
						boolean ret = true;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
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
