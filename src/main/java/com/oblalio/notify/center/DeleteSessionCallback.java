/*
 * Handles the server reply to the delete-session request sent by DeleteSessionTask. Both outcomes
 * first release the loading dialog that NotifyApiImpl.deleteSession showed, then report to the
 * caller's ResultCallback. A transport error yields a localized timeout message, while an empty
 * body, unparsable JSON or a nonzero status yield onFailure(null). A successful reply carries a
 * notification list, which is parsed into NotifyInfo objects and passed to onSuccess.
 */
package com.oblalio.notify.center;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.AppLog;
import com.oblalio.group.dd.R;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.notify.push.model.NotifyInfo;
import com.oblalio.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class DeleteSessionCallback implements HttpCallback {
    private final LoadingDialog dialog;
    private final ResultCallback callback;
    private final Context context;
    final DeleteSessionTask outer;

    DeleteSessionCallback(DeleteSessionTask outer, LoadingDialog dialog, ResultCallback callback,
            Context context) {
        this.outer = outer;
        this.dialog = dialog;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onError() {
        dialog.release();
        AppLog.logInfo("Wind", "delete session 1505 error", "time out or other error");
        callback.onFailure(context.getString(R.string.comm_error_time_out));
    }

    @Override
    public void onResponse(String result) {
        dialog.release();
        try {
            if (result == null || TextUtils.isEmpty(result)) {
                callback.onFailure(null);
            } else {
                JSONObject json = new JSONObject(result);
                // A missing "status" field defaults to 0, so a body without it is treated as
                // success.
                int status = json.optInt("status", 0);
                // A nonzero status is reported as onFailure(null).
                switch (status) {
                case 0:
                    JSONObject content = json.optJSONObject("content");
                    // If "content" is absent, this dereference throws and the catch below reports
                    // onFailure(null), while an absent "notify_info" array only gives an empty
                    // list. Example: {"status":0,"content":{"notify_info":[{…},{…}]}} yields a
                    // list of two NotifyInfo.
                    JSONArray jsonArray = content.optJSONArray("notify_info");
                    List list = new ArrayList();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            NotifyInfo info = new NotifyInfo(jsonArray.optJSONObject(i));
                            list.add(info);
                        }
                    }
                    callback.onSuccess(list);
                    break;

                default:
                    callback.onFailure(null);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(null);
        }
    }
}
