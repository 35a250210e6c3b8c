/*
 * Handles a broadcast saying the open topic was deleted, while the activity is resumed. It removes
 * the topic's message and cache, and signals the activity with event 106. It then posts event 6
 * with the message id on EventBus and shows a topic-deleted toast.
 */
package com.oblalio.message.reply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalio.group.dd.R;
import com.oblalio.message.model.MessageEvent;
import com.oblalio.view.ToastDialogs;

import de.greenrobot.event.EventBus;

final class TopicDeletedReceiver extends BroadcastReceiver {
    final ReplyActivity activity;

    TopicDeletedReceiver(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !activity.resumed) {
            return;
        }
        // The match uses the uuid extra against msgId, but deletion uses mainMessage's id, so both
        // the extra and mainMessage must be non-null here.
        if (intent.getStringExtra("uuid").equals(activity.msgId)) {
            activity.messageStore.deleteMessage(context, activity.mainMessage.getMsgId());
            activity.messageStore.clearCache(context, activity.mainMessage.getMsgId());
            activity.onEvent(new MessageEvent(106, null));
            MessageEvent event = new MessageEvent(6, activity.mainMessage.getMsgId());
            EventBus.getDefault().post(event);
            ToastDialogs.showToast(context.getApplicationContext(),
                    context.getResources().getString(R.string.topic_has_del));
        }
    }
}
