/*
 * Runs on an AsyncTask started by GroupPagingManager, which passes String[]{channelId, uid,
 * serverId, page, limit}. On status 0 the parsed records are stamped with the user id and stored
 * twice: once by SaveMessagesRunnable on the shared executor, and once through MessageManager on
 * this background thread. They are then returned as ReplyMessage objects for onPostExecute to
 * dispatch. Empty bodies, the bodies "1" or "0" and status -1 are published to onProgressUpdate
 * and the task cancels itself, so the UI thread sees onFailure or handleEvent and no dispatch.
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
import com.oblalio.message.MessageManager;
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

/**
 * Loads a page of the channel's news (3200/3205, answer content.information[]).
 */
final class GroupPageTask extends AsyncTask {
    /**
     * Not sent with the request; it is written into each parsed record through setCurrentUserId.
     */
    private final String userId;
    private final Context context;
    private final ContextCallback callback;
    private final String channelId;
    /**
     * Passed to SaveMessagesRunnable for the batch save; the request uses the string copy in
     * args[3].
     */
    private final int page;

    GroupPageTask(String userId, Context context, ContextCallback callback, String channelId, int page) {
        this.userId = userId;
        this.context = context;
        this.callback = callback;
        this.channelId = channelId;
        this.page = page;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        return fetchGroupPage((String[]) args);
    }

    @Override
    protected final void onPostExecute(Object result) {
        List<ReplyMessage> messageList = (List<ReplyMessage>) result;
        super.onPostExecute(messageList);
        if (!isCancelled()) {
            // The list may be null when the status was neither 0 nor -1, the JSON failed or
            // parsing gave no records.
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
                    // The bodies "1" and "0" are not JSON objects, so they end in the catch below
                    // with onFailure.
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
     * Example: page 2 from GroupPagingManager arrives as {"42", uid, serverId, "2", "20"} and is
     * sent as channel_id, userid, server_id, page and limit.
     */
    private List fetchGroupPage(String... args) {
        Map<String, Object> paramsMetadata = new HashMap<String, Object>();
        paramsMetadata.put("channel_id", args[0]);
        paramsMetadata.put("userid", args[1]);
        paramsMetadata.put("server_id", args[2]);
        paramsMetadata.put("page", args[3]);
        paramsMetadata.put("limit", args[4]);

        String result = HttpClient.get(RequestUtils.buildUrl(3200, 3205), paramsMetadata, null);
        AppLog.logInfo("ROMAN", "get group info 3205", result);
        if (TextUtils.isEmpty(result)) {
            publishProgress(new String[]{result});
            // Cancelling after publishing still delivers the progress, while AsyncTask skips
            // onPostExecute for the cancelled task.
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
                    JSONArray itemsJson = content.optJSONArray("information");
                    // Stored for this channel and the signed-in user, as the news tab reads them back.
                    List messages = MessageParser.parseOneMessages(channelId, itemsJson);
                    // The null check in the loop condition lets a null list pass through
                    // untouched.
                    for (int i = 0; messages != null && i < messages.size(); i++) {
                        ((MessageRecord) messages.get(i)).setCurrentUserId(userId);
                    }
                    // Scheduled even when messages is null, so the runnable's delete still runs
                    // and the batch save receives null.
                    TaskExecutor.getExecutor().execute(new SaveMessagesRunnable(this, context, channelId, messages, page));
                    if (messages != null) {
                        List<ReplyMessage> messagesList = new ArrayList<ReplyMessage>(messages.size());
                        int countToAdd = messages.size();
                        for (int i = 0; i < countToAdd; i++) {
                            messagesList.add(MessageParser.toMessage((MessageRecord) messages.get(i)));
                        }
                        // This save runs synchronously before returning, unlike the executor save
                        // above, so MessageManager holds the page before it is dispatched.
                        MessageManager.getInstance().saveMessages(context, messagesList);
                        return messagesList;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached on any status other than 0, on JSONException and when parsing gave null.
        return null;
    }
}
