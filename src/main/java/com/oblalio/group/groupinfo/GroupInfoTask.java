/*
 * Fetches one channel's info on an AsyncTask started by GroupTaskManager.loadGroupInfo with
 * String[]{channelId, uid}. The background step sends a GET with userid, channel_id and the device
 * fingerprint. An empty body, the bodies "1" or "0" and status -1 are published to
 * onProgressUpdate, which calls onFailure or handleEvent on the UI thread. Status 0 parses a
 * Channel, stores its join status in preferences, saves it through SaveChannelRunnable on the
 * shared executor and returns it for onPostExecute to dispatch.
 */
package com.oblalio.group.groupinfo;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.oblalio.channel.model.Channel;
import com.oblalio.channel.data.parser.ChannelInfoParser;
import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.ContextCallback;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.comm.util.ResponseParser;
import com.oblalio.home.utils.TaskExecutor;
import com.oblalio.library.util.HttpClient;
import com.oblalio.library.util.PrefUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupInfoTask extends AsyncTask {
    private final Context context;
	private final ContextCallback callback;
	private final String channelId;

	GroupInfoTask(Context context, String channelId, ContextCallback callback) {
		this.context = context;
		this.channelId = channelId;
		this.callback = callback;
	}

	@Override
	protected final Object doInBackground(Object... args) {
        String[] params = (String[]) args;

        Map<String, Object> paramsMetadata = new HashMap<String, Object>();
        paramsMetadata.put("userid", params[1]);
		paramsMetadata.put("channel_id", params[0]);
		paramsMetadata.put("did", DeviceInfo.getDeviceFingerprint(context));

        String result = HttpClient.get(RequestUtils.buildUrl(1100, 1107), paramsMetadata, null);
        AppLog.logInfo("ROMAN", "get group info 117", result);
        if (TextUtils.isEmpty(result)) {
            publishProgress(new String[]{result});
        } else if ("1".equals(result) || "0".equals(result)) {
            publishProgress(new String[]{result});
        } else {Channel channelInfo = null;
            int statusCode = ResponseParser.parseStatus(result);
            if (statusCode == -1) {
                publishProgress(new String[]{result});
            } else if (statusCode == 0) {
                channelInfo = ChannelInfoParser.parseChannelContent(context, result);
                String key = "group_" + channelId;
				// Example: channelId "42" stores the join status as a string under the key
				// group_42.
				PrefUtil.putString(context, key, channelInfo.getJoinStatus() + "");
                // Saving runs on the executor, so the result returns without waiting for the
                // database.
                TaskExecutor.getExecutor().execute(new SaveChannelRunnable(this, context, channelInfo));
			}
			// Null for any status other than 0; statuses other than 0 and -1 also publish nothing,
			// so the callback hears nothing.
			return channelInfo;
		}

		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
        Channel info = (Channel) result;
		super.onPostExecute(info);
        // Null results from the failure paths are skipped, so only a parsed channel is dispatched.
        if (!isCancelled() && info != null) {
            callback.dispatch(info);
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
                    // The object's id field is passed as both arguments.
                    callback.handleEvent(id, id);
                } catch (JSONException e) {
					e.printStackTrace();
					callback.onFailure();
				}
			}
		}
	}
}
