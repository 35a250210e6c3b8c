/*
 * Same two methods as AbsListView.OnScrollListener, so other parts of the app can receive scroll
 * state changes and scroll positions.
 */
package com.oblalio.home;

import android.widget.AbsListView;

public interface ScrollCallback {
    
    public void onScrollStateChanged(AbsListView view, int scrollState);
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

}
