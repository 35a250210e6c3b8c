/*
 * Pull listener for the record list. Only load-more does anything. Logged-in users page from the
 * server. Users without an id page from the local database after a 500 ms delay, through
 * LoadMoreDelayTask.
 */
package com.oblalio.settings;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.AbsListView;

import com.oblalio.view.OnPullListener;

// 加载更多滑动监听
final class LoadMoreScrollListener implements OnPullListener {
    final RecordVideoListActivity activity;

    LoadMoreScrollListener(RecordVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public final void onRefresh() {

    }

    @Override
    public final void onLoadMore() {
        // hasMore is set by RecordPageCallback and RecordPageLoadTask, so no more loads start
        // after a short page.
        if (activity.hasMore) {
            // 开启了加载更多
            activity.listView.setLoadMoreState(1);
            if (!TextUtils.isEmpty(activity.userId)) {
                // 已登录 滚动服务器加载更多
                RecordVideoListActivity.loadServerData(activity, false);
            } else {
                // 未登录 滚到本地加载更多
                if (!activity.loadingLocal) {
                    // loadingLocal blocks duplicate local loads until
                    // RecordPageLoadTask.onPostExecute resets it. The Handler uses the calling
                    // thread's Looper.
                    activity.loadingLocal = true;
                    // 延时0.5s
                    new Handler().postDelayed(new LoadMoreDelayTask(this), 500);
                }
            }
        }
    }
}
