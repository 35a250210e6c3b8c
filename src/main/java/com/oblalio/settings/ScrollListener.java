/*
 * Callback contract for page changes and scroll position updates of a list.
 */
package com.oblalio.settings;

import android.widget.AbsListView;

// 滚动侦听
public interface ScrollListener {

    void onPageChanged(int currentPage);

    void onScrollPosition(AbsListView view, int scroll, int visibleCount);
}
