/*
 * Pages records from the local database for users without a user id. On the first use,
 * doInBackground loads every stored record into activity.localVideos. After that it slices one
 * page per run, using the 1-based pageIndex and localPageSize. onPostExecute appends the page,
 * resets loadingLocal and advances pageIndex.
 */
package com.oblalio.settings;

import android.os.AsyncTask;

import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.settings.db.VideoRecordDao;

import java.util.ArrayList;
import java.util.List;

// 本地加载视频记录
public final class RecordPageLoadTask extends AsyncTask<Object, Object, Object> {
    final RecordVideoListActivity activity;

    public RecordPageLoadTask(RecordVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {

    }

    @Override
    protected final Object doInBackground(Object... params) {
        // 先取出所有数据
        if (activity.localVideos != null && activity.localVideos.size() == 0) {
            activity.localVideos = VideoRecordDao.query(activity.context, 0, 0);
        }

        List<GameVideoItem> result = new ArrayList<>();
        // With pageIndex 2 and localPageSize 10, start is 10 and end is 20.
        int start = (activity.pageIndex - 1) * activity.localPageSize;
        int end = activity.pageIndex * activity.localPageSize;
        int size = activity.localVideos == null ? 0 : activity.localVideos.size();
        // With 25 records, this takes items 10 to 19. With 15 records, the else branch takes items
        // 10 to 14. With exactly 20 records, the else branch takes items 10 to 19.
        if (size > end) {
            for (int i = start; i < end; ++i) {
                result.add(activity.localVideos.get(i));
            }
        } else {
            for (int i = start; i < size; ++i) {
                result.add(activity.localVideos.get(i));
            }
        }
        // A full page keeps hasMore true. With exactly 20 records, the next run therefore returns
        // an empty page and sets it to false.
        if (result.size() >= activity.localPageSize) {
            activity.hasMore = true;
        } else {
            activity.hasMore = false;
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object data) {
        List<GameVideoItem> result = (List<GameVideoItem>) data;
        super.onPostExecute(result);
        if (result != null) {
            activity.videoList.addAll(result);
        }
        RecordVideoListActivity.updateListView(activity);
        if (activity.videoAdapter != null) {
            activity.videoAdapter.notifyDataSetChanged();
        }

        RecordVideoListActivity.finishLoading(activity);

        // Clearing loadingLocal lets LoadMoreScrollListener schedule the next page.
        activity.loadingLocal = false;
        // The index advances only after the page is appended, so the next run slices the following
        // range.
        activity.pageIndex++;

        RecordVideoListActivity.onLocalPageLoaded(activity);
    }
}
