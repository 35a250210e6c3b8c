package com.oblalio.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Swipe layout whose refresh is decided by given child views: a pull refreshes only when every
 * one of them that is shown is at its top.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

	private View[] swipeableChildren;

	public MultiSwipeRefreshLayout(Context context) {
		super(context);
	}

	public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the children, by id, that decide whether the layout may refresh.
	 */
	public void setScrollableIds(int... scrollableViewIds) {
		swipeableChildren = new View[scrollableViewIds.length];
		for (int i = 0; i < scrollableViewIds.length; i++) {
			// Ids are looked up once, here; an id not found under this layout stays null and is
			// skipped by canChildScrollUp.
			swipeableChildren[i] = findViewById(scrollableViewIds[i]);
		}
	}

	@Override
	public boolean canChildScrollUp() {
		// With no children given, the base check on the single target applies.
		if (swipeableChildren == null || swipeableChildren.length == 0) {
			return super.canChildScrollUp();
		}
		for (View view : swipeableChildren) {
			// A hidden child never blocks the pull, even if it could scroll.
			if (view != null && view.isShown() && ViewCompat.canScrollVertically(view, -1)) {
				return true;
			}
		}
		return false;
	}
}
