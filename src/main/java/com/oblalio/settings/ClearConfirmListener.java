/*
 * Confirm handler for the clear-records dialog. For a logged-in user (non-empty userId), it shows
 * a progress dialog and calls UserApi, and ClearServerCallback finishes the work. With no user id,
 * it clears the list locally and immediately, with no progress dialog.
 */
package com.oblalio.settings;

import android.text.TextUtils;

import com.oblalio.comm.util.RequestUtils;
import com.oblalio.settings.floatdialog.UserApi;
import com.oblalio.view.ReplyActionCallback;

// 确认删除记录
final class ClearConfirmListener implements ReplyActionCallback {
    final ClearRecordClickListener clearClickListener;

    ClearConfirmListener(ClearRecordClickListener clearListener) {
        this.clearClickListener = clearListener;
    }

    @Override
    public final void onConfirm() {
        // 从服务器删除
        if (!TextUtils.isEmpty(clearClickListener.activity.userId)) {
            // If RequestUtils.checkNetwork returns false, nothing else happens in this branch and
            // the list is kept.
            if (RequestUtils.checkNetwork(clearClickListener.activity.context)) {
                RecordVideoListActivity.showProgressDialog(clearClickListener.activity);
                UserApi.getInstance().getWatchRecords(clearClickListener.activity.context, new ClearServerCallback(this));
            }
        } else {// 从本地删除
            RecordVideoListActivity.clearVideoList(clearClickListener.activity);
        }
    }

    @Override
    public final void onCancel() {

    }
}
