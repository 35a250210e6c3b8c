/*
 * Sends a follow or unfollow request for a channel on a server, and keeps the local follow
 * relation in step with the server's answer. Both public methods build the same parameter map
 * through send and differ only in the command and the follow flag. FocusCallback then writes or
 * deletes the current user's relation row before it hands the raw reply on. As a result, the local
 * store is already updated by the time the caller's onSuccess runs.
 */
package com.oblalio.message.api;

import android.content.Context;

import com.oblalio.channel.db.ChannelRelationDao;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.comm.util.ResponseParser;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.group.dd.R;
import com.oblalio.library.http.HttpCallback;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Follow (2800/2801) and unfollow (2800/2800) a channel. On success the follow relation of the
 * current user is stored or dropped; a failure hands on a ScoredLabel: the server's status and
 * description, -1 for no answer.
 */
public final class ChannelApi {
    /**
     * Only static entry points exist; the private constructor blocks instances.
     */
    private ChannelApi() {
    }

    public static void followChannel(Context context, String serverId, String channelId, ResultCallback callback) {
        send(context, 2801, serverId, channelId, true, callback);
    }

    public static void unfollowChannel(Context context, String serverId, String channelId, ResultCallback callback) {
        send(context, 2800, serverId, channelId, false, callback);
    }

    /**
     * The follow flag is not sent to the server; the command number alone tells the server which
     * action is meant. The flag travels only to the callback, which uses it to choose the local
     * update and the failure text.
     */
    private static void send(Context context, int command, String serverId, String channelId, boolean follow, ResultCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", UserInfo.getUserId(context));
        params.put("channel_id", channelId);
        params.put("server_id", serverId);
        params.put("did", DeviceInfo.getDeviceFingerprint(context));
        // Both commands sit under class 2800. The callback keeps the application context rather
        // than the caller's, so a screen closed before the answer arrives is not held by the
        // pending request.
        HttpHelper.request(context, RequestUtils.buildUrl(2800, command), params,
                new FocusCallback(context.getApplicationContext(), channelId, follow, callback));
    }

    static final class FocusCallback implements HttpCallback {
        private final Context context;
        private final String channelId;
        private final boolean follow;
        private final ResultCallback callback;

        FocusCallback(Context context, String channelId, boolean follow, ResultCallback callback) {
            this.context = context;
            this.channelId = channelId;
            this.follow = follow;
            this.callback = callback;
        }

        @Override
        public void onResponse(String data) {
            // Only status 0 counts as success; every other status takes the failure path and is
            // passed on as the label's score.
            int status = ResponseParser.parseStatus(data);
            if (status == 0) {
                // The user id is read when the answer arrives, not when the request was made.
                String userId = UserInfo.getUserId(context);
                if (follow) {
                    // Writes the relation for this user and channel with the fixed values 1 and 0
                    // in the other two slots.
                    ChannelRelationDao.saveRelation(context, userId, 1, channelId, 0);
                } else {
                    ChannelRelationDao.deleteRelation(context, channelId, userId);
                }
                callback.onSuccess(data);
                return;
            }
            String description = null;
            try {
                // If the reply is not JSON or has no description, description stays null and the
                // follow or unfollow failure text is used instead.
                description = new JSONObject(data).optString("description", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.onFailure(new ScoredLabel(status, description != null ? description
                    : context.getString(follow ? R.string.attention_fail : R.string.attention_cancel_fail)));
        }

        @Override
        public void onError() {
            callback.onFailure(new ScoredLabel(-1, context.getString(R.string.comm_error_time_out)));
        }
    }
}
