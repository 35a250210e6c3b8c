/*
 * Receives play-time broadcasts and copies the new time into the matching visible record. It also
 * updates that row's progress in the adapter.
 */
package com.oblalio.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalio.settings.floatdialog.ReceiverRegistry;

/**
 * 视频播放时长接收器
 */
final class VideoPlayTimeReceiver extends BroadcastReceiver {
    final RecordVideoListActivity activity;

    VideoPlayTimeReceiver(RecordVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only ACTION_UPDATE_PLAY_TIME is handled. Any other action is ignored.
        if (ReceiverRegistry.ACTION_UPDATE_PLAY_TIME.equals(intent.getAction())) {
            if (intent != null) {
                String videoId = intent.getStringExtra("videoId");
                // A broadcast without "playTime" gives 0.
                long playTime = intent.getLongExtra("playTime", 0L);
                if (activity.videoList != null && activity.videoList.size() > 0) {
                    // This is a linear scan by video id. Only the first matching entry is updated,
                    // because the loop returns right after it.
                    for (int i = 0; i < activity.videoList.size(); ++i) {
                        if (videoId.equals(activity.videoList.get(i).getVideoId())) {
                            activity.videoList.get(i).setPlayTime(playTime);
                            if (activity.videoAdapter != null) {
                                // The model is updated even when there is no adapter yet, so the
                                // new time appears once the list is bound.
                                activity.videoAdapter.setItemProgress(i, playTime);
                                activity.videoAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                    }
                }
            }
        }
    }
}
