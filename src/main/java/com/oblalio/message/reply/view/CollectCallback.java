/*
 * Handles the server reply to collecting a topic. Success saves the header's message locally,
 * clears the collecting flag, shows a toast, then reads an optional task award from the JSON
 * response. Failure reverses the collect that was applied before the request.
 */
package com.oblalio.message.reply.view;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.manager.MessageConstants;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.view.ToastDialogs;

import org.json.JSONException;
import org.json.JSONObject;

final class CollectCallback implements ResultCallback {
	final ReplyHeaderView header;

	CollectCallback(ReplyHeaderView header) {
		this.header = header;
	}

	@Override
	public void onSuccess(Object object) {
		header.replyLoader.saveMessage(header.context,
				MessageParser.toMessageInfo(header.context, header.message, false),
				ReplyActivity.getPageType());
		header.collecting = false;
		ToastDialogs.showToast(header.context, header.context.getResources()
				.getString(R.string.collect_strategy_success));
		
		// The response must hold content.base_info. If either object is missing, a JSONException
		// skips only the award toast, because the save and the first toast have already run.
		try {
			
			JSONObject resp = new JSONObject(object.toString());
			JSONObject content = resp.getJSONObject("content");
			JSONObject baseInfo = content.getJSONObject("base_info");
			String task = baseInfo.optString("task_info");
			
			// An empty task_info or the value "0" means no award toast is shown.
			if (!TextUtils.isEmpty(task) && !task.equals("0"))
			{
				Context appContext = header.context.getApplicationContext();
				String awardText = header.context.getApplicationContext().getResources().getString(R.string.store_topic_success);
				int reward = MessageConstants.collectRewardScore;
				ToastDialogs.showAwardToast(appContext, task, awardText);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(Object object) {
		header.collecting = false;
		// Reverses collect(), which had already set the topic collected and raised its count by
		// one before the request.
		header.updateCollectState(false);
		if (object == null)
			ToastDialogs.showToast(header.context, header.context.getResources()
					.getString(R.string.collect_strategy_fail));

	}
}
