/*
 * Completes a server-side clear started by ClearConfirmListener. Both outcomes dismiss the
 * progress dialog. Only success clears the local list; failure keeps it and shows a bottom
 * server-error toast.
 */
package com.oblalio.settings;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

// 从服务器清除
final class ClearServerCallback implements ResultCallback {
    final ClearConfirmListener clearParent;

    ClearServerCallback(ClearConfirmListener clearParent) {
        this.clearParent = clearParent;
    }

    @Override
    public final void onSuccess(Object result) {
        // 清除成功
        RecordVideoListActivity.clearVideoList(clearParent.clearClickListener.activity);
        // The list is cleared before the dialog is dismissed, so the user sees the emptied list
        // once the dialog goes.
        RecordVideoListActivity.dismissProgressDialog(clearParent.clearClickListener.activity);
    }

    @Override
    public final void onFailure(Object error) {
        // 清除失败
        ToastDialogs.showBottomToast(clearParent.clearClickListener.activity.context, clearParent.clearClickListener.activity.getResources().getString(R.string.comm_error_server));
        RecordVideoListActivity.dismissProgressDialog(clearParent.clearClickListener.activity);
    }
}
