/*
 * Handles a user-removal broadcast that names a user while the activity is resumed. It drops that
 * user's cached info, rebinds the header when that user wrote the main message, and refreshes the
 * reply list.
 */
package com.oblalio.message.reply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class UserRemovedReceiver extends BroadcastReceiver {
    final ReplyActivity activity;

    UserRemovedReceiver(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && activity.resumed) {
            String userId = intent.getStringExtra("userId");
            if (!TextUtils.isEmpty(userId)) {
                activity.userInfoMap.remove(userId);
                // mainMessage, headerHelper and replyAdapter are used without null checks, so all
                // three must exist once a non-empty userId arrives.
                if (activity.mainMessage.getUserId().equals(userId)) {
                    ReplyActivity.applyUserInfo(activity, activity.mainMessage.getUserId());
                    activity.headerHelper.bindMessage(activity.mainMessage,
                            activity.userInfos,
                            activity.userInfo);
                }
                activity.replyAdapter.notifyDataSetChanged();
            }
        }
    }
}
