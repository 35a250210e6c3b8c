/*
 * Handles a collect result for a ReplyHeadViewImpl host: success updates the reply data model,
 * clears isFirstLoad, shows a toast and may show an award toast from the response, while failure
 * clears isFirstLoad, calls toggleFavor(false) and may show a failure toast.
 */
package com.oblalio.message.reply.view;

import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.manager.MessageConstants;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.view.ToastDialogs;

import org.json.JSONException;
import org.json.JSONObject;

final class CollectStrategyCallback implements ResultCallback {
    final  ReplyHeadViewImpl host;

    CollectStrategyCallback (ReplyHeadViewImpl host) {
        this.host = host;
    }

    @Override
    public final void onSuccess(Object object) {
        host.replyDataModel.update(host.context, MessageParser.toMessageInfo(host.context, host.message, false), ReplyActivity.getPageType());
        host.isFirstLoad = false;
        ToastDialogs.showToast(host.context, host.context.getResources().getString(R.string.collect_strategy_success));
        try {
            // optString gives an empty string when task_info is absent, but a missing content or
            // base_info object throws and is only logged.
            JSONObject object1 = new JSONObject(object.toString());
            JSONObject object2 = object1.getJSONObject("content").getJSONObject ("base_info");
			String msg = object2.optString("task_info");
			// The award toast needs task_info to be non-empty and not "0"; the model update and
			// first toast have already run, so a bad payload only skips this step.
			if (!TextUtils.isEmpty(msg) && !msg.equals("0")) {
				int awardToastType = MessageConstants.AWARD_TOAST_TYPE;
				ToastDialogs.showAwardToast(host.context.getApplicationContext() , msg , host.context.getApplicationContext().getResources().getString(R.string.store_topic_success));
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
    }

    @Override
    public final void onFailure(Object object) {
        host.isFirstLoad = false;
        host.toggleFavor(false);
        // The failure toast shows only when the payload is null.
        if (object == null)
            ToastDialogs.showToast(host.context, host.context.getResources().getString(R.string.collect_strategy_fail));
    }
}
