/*
 * Sends the notification-center requests to the server. Each public method builds a parameter map
 * with the device fingerprint and the current user id plus request-specific fields. It then calls
 * HttpHelper.request with a URL from RequestUtils.buildUrl(3500, sub-command): 3500 for
 * fetchNotifies, 3501 for deleteSession, 3502 for requestMarkRead and 3503 for requestDelete.
 * Replies go to a callback object that parses them and forwards the result to the caller's
 * ResultCallback.
 */
package com.oblalio.notify.center;

import android.content.Context;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.view.LoadingDialog;

import java.util.HashMap;

final class NotifyApiImpl implements NotifyApi {

    @Override
    public void deleteSession(Context context, String flag, ResultCallback callback) {
        // Only deleteSession checks its arguments; a null context or callback is logged and the
        // callback is never invoked.
        if (context == null) {
            AppLog.logInfo("Wind", "delete session error", "context is null");
            return;
        }
        if (callback == null) {
            AppLog.logInfo("Wind", "delete session error", "method parameters error");
            return;
        }

        HashMap param = new HashMap();
        param.put("did", DeviceInfo.getDeviceFingerprint(context));
        param.put("userid", UserInfo.getUserId(context));
        param.put("flag", flag);

        // The dialog is shown before the delay and released by DeleteSessionCallback when the
        // reply or error arrives; the request itself is sent by DeleteSessionTask, which is posted
        // through the dialog.
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show("正在删除……");

        // 延迟500毫秒后发起删除请求
        dialog.postDelayed(new DeleteSessionTask(this, param, dialog, callback, context), 500L);
    }

    @Override
    public void fetchNotifies(Context context, String id, int limit, String flag,
            ResultCallback callback) {
        HashMap param = new HashMap();
        param.put("did", DeviceInfo.getDeviceFingerprint(context));
        param.put("userid", UserInfo.getUserId(context));
        param.put("limit", limit);
        param.put("flag", flag);
        param.put("notify_id", id);
        HttpHelper.request(null, RequestUtils.buildUrl(3500, 3500), param,
                new FetchNotifyCallback(this, callback));
    }

    @Override
    public void requestMarkRead(Context context, String notifyId, String notifyType, ResultCallback callback) {
        sendNotifyAction(context, 3502, notifyId, notifyType, callback);
    }

    @Override
    public void requestDelete(Context context, String notifyId, String notifyType, ResultCallback callback) {
        sendNotifyAction(context, 3503, notifyId, notifyType, callback);
    }

    /**
     * Shared by requestMarkRead and requestDelete, which differ only in the sub-command;
     * NotifyActionCallback is given the notifyId together with the caller's callback.
     */
    private void sendNotifyAction(Context context, int command, String notifyId, String notifyType,
            ResultCallback callback) {
        HashMap param = new HashMap();
        param.put("did", DeviceInfo.getDeviceFingerprint(context));
        param.put("userid", UserInfo.getUserId(context));
        param.put("notify_id", notifyId);
        param.put("flag", notifyType);
        HttpHelper.request(null, RequestUtils.buildUrl(3500, command), param,
                new NotifyActionCallback(notifyId, callback));
    }
}
