/*
 * Receives a list of GameVideoItem records and hands it to the activity to save.
 */
package com.oblalio.settings;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.library.util.PrefUtil;

import java.util.List;

// 视频记录加载
final class RecordListLoadCallback implements ResultCallback {
    final RecordVideoListActivity activity;


    RecordListLoadCallback(RecordVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSuccess(Object data) {
        // 保存视频记录
        List<GameVideoItem> recordData = (List<GameVideoItem>) data;
        // A null result skips saving, but the flag below is still written.
        if (recordData != null) {
            activity.saveVideoRecords(recordData);
        }
        // The "ok" flag is written only from onSuccess, so a failed load leaves it unset.
        PrefUtil.putString(activity.context, "recorde_video_key_data", "ok");
    }

    @Override
    public final void onFailure(Object error) {

    }
}
