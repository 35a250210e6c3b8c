/*
 * Loads one channel's gift list on an AsyncTask started by GroupLoader.loadGroupInfo, which keeps
 * at most one running. fetchGroupList sends a GET with userid, channel_id, server_id and did. On
 * status 0 it parses content.message_info, schedules SaveGroupListRunnable to replace the
 * channel's stored gifts and returns the records as ReplyMessage objects for onPostExecute to
 * dispatch. Failure bodies are published to onProgressUpdate and the task cancels itself, so the
 * UI thread gets onFailure or handleEvent instead of a dispatch.
 */
package com.oblalio.group.groupinfo;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.ContextCallback;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.comm.util.ResponseParser;
import com.oblalio.home.utils.TaskExecutor;
import com.oblalio.library.util.HttpClient;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.message.model.ReplyMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GroupListTask extends AsyncTask {
	/**
	 * Used to parse the records; the request's userid comes from args, which GroupLoader fills
	 * with the same uid.
	 */
	private final String userId;
	private final String channelId;
	private final Context context;
	private final ContextCallback callback;

    GroupListTask(final String userId, final Context context, final ContextCallback callback, final String channelId) {
        this.userId = userId;
        this.context = context;
        this.callback = callback;
		this.channelId = channelId;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return fetchGroupList((String[]) args);
	}

	@Override
	protected final void onPostExecute(Object result) {
		List<ReplyMessage> messageList = (List<ReplyMessage>) result;
		super.onPostExecute(messageList);
		if (!isCancelled()) {
            // The list is null when the status was neither 0 nor -1, the JSON failed or parsing
            // gave no records, and it is dispatched anyway.
            callback.dispatch(messageList);
		}
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		String[] response = (String[]) values;
		super.onProgressUpdate(response);
		if (response != null && response.length > 0) {
			String result = response[0];
			if (TextUtils.isEmpty(result)) {
                callback.onFailure();
            } else {
				try {
					JSONObject json = new JSONObject(result);
					String id = json.optString("id");
                    callback.handleEvent(id, id);
                } catch (JSONException e) {
					e.printStackTrace();
					callback.onFailure();
				}
			}
		}
	}

	/**
	 * The args order is {channelId, uid, serverId, did}, as GroupLoader.loadGroupInfo builds it.
	 */
	private List fetchGroupList(String... args) {
        Map<String, Object> paramsMetadata = new HashMap<String, Object>();
		paramsMetadata.put("userid", args[1]);
		paramsMetadata.put("channel_id", args[0]);
		paramsMetadata.put("server_id", args[2]);
		paramsMetadata.put("did", args[3]);

        String result = HttpClient.get(RequestUtils.buildUrl(3200, 3202), paramsMetadata, null);
        AppLog.logInfo("ROMAN", "get group info 3202", result);
        if (TextUtils.isEmpty(result)) {
            publishProgress(new String[]{result});
            // Cancelling after publishing still delivers the progress. Because the task is now
            // cancelled, AsyncTask skips onPostExecute, so no dispatch follows the failure.
            cancel(true);
        } else if ("1".equals(result) || "0".equals(result)) {
			publishProgress(new String[]{result});
			cancel(true);
        } else {
            int statusCode = ResponseParser.parseStatus(result);
			if (statusCode == -1) {
				publishProgress(new String[]{result});
				cancel(true);
            } else if (statusCode == 0) {
				try {
					JSONObject json = new JSONObject(result);
					JSONObject content = json.optJSONObject("content");

					JSONArray itemsJson = content.optJSONArray("message_info");

					List messages = MessageParser.parseOneMessages(userId, itemsJson);
					if (messages != null) {
						// The save runs on the executor alongside the conversion below, so storage
						// may lag behind the returned list.
						TaskExecutor.getExecutor().execute(new SaveGroupListRunnable(this, context, channelId, messages));
						List<ReplyMessage> messageList = new ArrayList<ReplyMessage>(messages.size());
						int countToAdd = messages.size();
						for (int i = 0; i < countToAdd; i++) {
							messageList.add(MessageParser.toMessage((MessageRecord) messages.get(i)));
                        }
						return messageList;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
		}
		return null;
	}

}
