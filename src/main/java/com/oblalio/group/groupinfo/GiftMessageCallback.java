/*
 * Handles the server reply to a gift claim sent by GroupLoader.sendGiftMessage. The loading dialog
 * is released first, then the JSON result id picks the branch. Result id 3201.0 parses
 * content.gift_message_info.one_message into a MessageRecord and calls onSuccess. Result ids
 * 3201.3, 3201.4 and 3201.7 fail with scores -2, -3 and -1, and any other id fails with score 0,
 * each carrying the server's description. The wrapped callback is the GiftSendCallback that
 * GroupLoader builds, which turns nonzero scores into message status values.
 */
package com.oblalio.group.groupinfo;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.JsonResponse;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.group.dd.R;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取礼包回调数据返回。领取礼包加载完成后数据处理。
 */
final class GiftMessageCallback implements HttpCallback {
    private final LoadingDialog dialog;
    private final Context context;
    private final String userId;
    private final ResultCallback callback;

    GiftMessageCallback(final LoadingDialog dialog, final Context context, final String userId, final ResultCallback callback) {
        this.dialog = dialog;
        this.context = context;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String result) {
        // Released before any other check, so the dialog closes even when the body is empty, the
        // context is null or the JSON fails to parse.
        if (dialog != null && dialog.isShowing()) {
            dialog.release();
        }
        // An empty body returns without calling the callback at all.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        Context context2 = context;
        if (context2 == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            // The id is a double compared for exact equality, so 3201.3 never matches the 3201.0
            // branch.
            double code = JsonResponse.getResultId(json);
            if (code == 3201.0) {
                JSONObject msgObject = json.optJSONObject("content").optJSONObject("gift_message_info");
                MessageRecord messageInfo = MessageParser.parseMessageInfo(msgObject.optString("one_message"), this.userId);
                callback.onSuccess(messageInfo);
            } else if (code == 3201.3) {
                // GiftSendCallback writes any nonzero score into the message status, so -2, -3 and
                // -1 become status values, while 0 only shows a toast.
                callback.onFailure(new ScoredLabel(-2, json
                        .optString("description")));
            } else if (code == 3201.4) {
                callback.onFailure(new ScoredLabel(-3, json
                        .optString("description")));
            } else if (code == 3201.7) {
                callback.onFailure(new ScoredLabel(-1, json
                        .optString("description")));
            } else {
                callback.onFailure(new ScoredLabel(0, json
                        .optString("description")));
            }
        } catch (JSONException e) {
            // A body that is not a JSON object is only logged, and the callback is never called.
            e.printStackTrace();
        }

    }

    @Override
    public final void onTimeout() {
        if (dialog != null && dialog.isShowing()) {
            dialog.release();
        }
        if (callback != null) {
            // A timeout uses score 0, which GiftSendCallback handles with a toast only and leaves
            // the message status unchanged.
            callback.onFailure(new ScoredLabel(0, context.getResources().getString(R.string.comm_error_time_out)));
        }
    }

}
