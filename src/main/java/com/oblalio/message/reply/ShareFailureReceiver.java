/*
 * Shows the share-failure toast for every non-null broadcast it receives. It checks neither the
 * action nor whether the activity is resumed, so its registration alone decides what reaches it.
 */
package com.oblalio.message.reply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

final class ShareFailureReceiver extends BroadcastReceiver {
    final ReplyActivity activity;

    ShareFailureReceiver(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            ToastDialogs.showToast(activity, activity.getString(R.string.share_result_failure));
        }
    }
}
