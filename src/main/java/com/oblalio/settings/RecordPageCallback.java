/*
 * Handles one server page of watch records. With clearFirst set, it replaces the in-memory list
 * and the database cache. Otherwise it appends. Then it updates hasMore, the adapter and the empty
 * or error views, and always stops the refresh spinner.
 */
package com.oblalio.settings;

import android.view.View;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.settings.db.VideoRecordDao;

import java.util.List;

// 服务器分页加载回调
final class RecordPageCallback implements ResultCallback {
    final RecordVideoListActivity activity;

    private final boolean clearFirst;

    RecordPageCallback(RecordVideoListActivity activity, boolean clearFirst) {
        this.activity = activity;
        this.clearFirst = clearFirst;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSuccess(Object data1) {
        // 更新UI界面
        List<GameVideoItem> data = (List<GameVideoItem>) data1;
        // A null result counts as an empty page, so a null list never reaches addAll or the size
        // check.
        int size = data == null ? 0 : data.size();
        if (clearFirst) {
            activity.videoList.clear();
        }

        if (size != 0) {
            activity.videoList.addAll(data);
        }

        // A short page ends paging. With pageSize 20, a page of 20 keeps hasMore true, while a
        // page of 7 sets it to false.
        if (size < activity.pageSize) {
            // 关闭加载更多
            activity.hasMore = false;
        } else {
            // 开启加载更多
            activity.hasMore = true;
        }
        RecordVideoListActivity.updateListView(activity);
        if (activity.videoAdapter != null) {
            activity.videoAdapter.notifyDataSetChanged();
        }
        RecordVideoListActivity.finishLoading(activity);

        // The database is replaced only on a first or refresh load, so appended pages are not
        // cached.
        if (clearFirst) {
            VideoRecordDao.clear(activity.context);// 清除数据库旧数据
            VideoRecordDao.save(activity.context, data);// 保存数据到数据库
        }

        // The empty view is shown only when the whole list is empty after this page, not when just
        // this page is empty.
        if ((activity.videoList == null ? 0 : activity.videoList.size()) == 0) {
            activity.showEmptyView();
        }
        activity.refreshView.setRefreshing(false);
    }

    @Override
    public final void onFailure(Object error) {
        RecordVideoListActivity.finishLoading(activity);
        // Error views appear only when nothing is shown yet. Otherwise the existing items stay,
        // and the footer shows the load-more failure state 3.
        if ((activity.videoList == null ? 0 : activity.videoList.size()) == 0) {
            // 没网络， 显示网络不给力的那个页面
            if (!CommonUtils.isNetworkConnected(activity.context)) {
                activity.errorView.setVisibility(View.VISIBLE);
                activity.errorView.showNoNetwork();
            } else {
                // 获取分页数据失败啊, 也不给力啊~~
                activity.errorView.setVisibility(View.VISIBLE);
                activity.errorView.showLoadFailed();
            }
        }
        RecordVideoListActivity.finishLoading(activity);
        activity.listView.setLoadMoreState(3);
        activity.refreshView.setRefreshing(false);
    }
}
