/*
 * Forwards list scroll positions for the video tab to the fragment's listener and starts the next
 * page request when the list asks for more; refresh and scroll-state events are ignored.
 */
package com.oblalio.settings.userinfo.fragment;

import android.widget.AbsListView;

import com.oblalio.settings.floatdialog.UserApi;
import com.oblalio.view.OnPullListener;

final class UpUserVideoScrollListener implements OnPullListener {
    final UpUserVideoFragment fragment;

    UpUserVideoScrollListener(UpUserVideoFragment upUserVideoFragment) {
        fragment = upUserVideoFragment;
    }

    @Override
    public void onScroll(AbsListView view, int startIndex, int visibleCount, int itemCount) {
        // Positions are reported with tab index 1 so the listener can tell this tab apart.
        if (fragment.listener != null) {
            fragment.listener.onScrollPosition(view, startIndex, UpUserVideoFragment.getTabIndex());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

        // Only while hasMore is true; state 1 is shown before the request and replaced with 3 or 2
        // by updateLoadState on success.
        if (fragment.hasMore) {
            fragment.listView.setLoadMoreState(1);

            // The loading flag prevents overlapping requests; UpUserVideoLoadCallback clears it on
            // success or failure.
            if (fragment.loading == false) {
                fragment.loading = true;

                UserApi.getInstance().getBdPage(fragment.activity, fragment.userId, fragment.page, fragment.pageSize,
                        new UpUserVideoLoadCallback(fragment));
            }
        }
    }
}
