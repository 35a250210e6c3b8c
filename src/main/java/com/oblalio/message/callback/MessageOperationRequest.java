package com.oblalio.message.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.oblalio.comm.callback.CompletionCallback;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.library.http.HttpCallback;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Reports (tips off) a topic or a reply for a reason: 1200/1211 with userid, target_userid (the
 * author), channel_id, main_uuid, uuid and reason, under a cancelable progress dialog. The answer
 * goes to the result callback (the reply's body, or ErrorCodes.REQUEST_FAILED /
 * REQUEST_TIMEOUT); cancelling the dialog goes to the cancel listener; the finish callback runs
 * last either way.
 */
public class MessageOperationRequest {

	public void send(Activity activity, String authorId, String channelId, String topicId, String uuid,
			String reason, final ResultCallback callback, DialogInterface.OnCancelListener cancelListener,
			final CompletionCallback finishCallback) {
		// The Activity must still be able to show a dialog. The dialog is the request's only
		// cancel handle.
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		HashMap params = new HashMap();
		params.put("userid", UserInfo.getUserId(activity));
		params.put("target_userid", authorId);
		params.put("channel_id", channelId);
		params.put("main_uuid", topicId);
		params.put("uuid", uuid);
		params.put("reason", reason);
		HttpHelper.request(null, RequestUtils.buildUrl(1200, 1211), params, new HttpCallback() {
			@Override
			public void onResponse(String body) {
				// Once the dialog has been cancelled, a late answer is dropped: neither callback
				// nor finishCallback runs for it, and the cancel listener is the only notice.
				if (!dialog.isShowing()) {
					return;
				}
				dialog.dismiss();
				JSONObject json = null;
				try {
					json = new JSONObject(body);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Success requires a parseable body with status 0. A missing status counts as -1,
				// and an unparseable body also fails with REQUEST_FAILED.
				if (json != null && json.optInt("status", -1) == 0) {
					callback.onSuccess(body);
				} else {
					callback.onFailure(ErrorCodes.REQUEST_FAILED);
				}
				// callback and finishCallback must be non-null. finishCallback runs after the
				// result on both network outcomes.
				finishCallback.onComplete();
			}

			@Override
			public void onError() {
				if (!dialog.isShowing()) {
					return;
				}
				dialog.dismiss();
				callback.onFailure(ErrorCodes.REQUEST_TIMEOUT);
				finishCallback.onComplete();
			}
		});
	}
}
