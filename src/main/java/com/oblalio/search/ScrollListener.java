/*
 * Ties list scrolling to the search screen: dragging the list hides the keyboard, and coming to
 * rest reports the visible games.
 */
package com.oblalio.search;

import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {
    final SearchActivity activity;

    ScrollListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        // State 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL, so the keyboard hides as soon as the
        // user drags.
        if (i == 1) {
            activity.hideKeyboard();
        }
        // State 0 is SCROLL_STATE_IDLE, so games are reported only once the list has stopped.
        if (i == 0) {
            activity.reportVisibleGames();
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
