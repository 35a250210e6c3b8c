/*
 * First step of loading a topic. On success, it stores the returned Channel on the activity and
 * starts the channel load with the same TaskCallback. On failure, it dispatches the error with
 * channelId and msgId, then calls onFailure.
 */
package com.oblalio.message.reply;

import com.oblalio.channel.model.Channel;
import com.oblalio.comm.callback.ResultCallback;

final class LoadCallback implements ResultCallback {
    final ReplyActivity activity;
    private final TaskCallback callback;

    LoadCallback(ReplyActivity activity, TaskCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        activity.channel = (Channel) data;
        ReplyActivity.startLoadChannel(activity, callback);
    }

    @Override
    public void onFailure(Object data) {
        ReplyActivity.dispatchError(activity, data, false, activity.channelId, activity.msgId);
        callback.onFailure();
    }
}
