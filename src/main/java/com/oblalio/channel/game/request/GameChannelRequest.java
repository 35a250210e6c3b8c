/*
 * Requests one page of the group list and maps the answer to a GameChannelResponse or to an
 * Integer failure code. GroupListCallback is both the HTTP callback and the Runnable that stores
 * the parsed channels. onResponse fills channels and then queues itself on TaskExecutor, so run
 * reads the list set by that same response.
 */
package com.oblalio.channel.game.request;

import android.content.Context;

import com.oblalio.channel.data.parser.ChannelInfoParser;
import com.oblalio.channel.db.ChannelInfoDao;
import com.oblalio.channel.game.response.GameChannelResponse;
import com.oblalio.channel.model.Channel;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.home.utils.TaskExecutor;
import com.oblalio.library.http.HttpCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Pages of the game-group list (1100/1101, params userid, order_type, page, page_size, did;
 * answer content.channel_info[]). The channels are stored for the list's cached first page. A
 * failure hands on 2 when there was no answer, 3 for a server error and 4 for an empty page.
 */
public final class GameChannelRequest {
    private static final GameChannelRequest INSTANCE = new GameChannelRequest();

    private GameChannelRequest() {
    }

    public static GameChannelRequest getInstance() {
        return INSTANCE;
    }

    public void fetchGroupList(Context context, String userId, String orderType, int page, int pageSize,
                               ResultCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", userId);
        params.put("order_type", orderType);
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("did", DeviceInfo.getDeviceFingerprint(context));
        // No activity goes to HttpHelper, and the callback keeps only the application context.
        HttpHelper.request(null, RequestUtils.buildUrl(1100, 1101), params,
                new GroupListCallback(context.getApplicationContext(), callback));
    }

    static final class GroupListCallback implements HttpCallback, Runnable {
        private final Context context;
        private final ResultCallback callback;
        private List channels;

        GroupListCallback(Context context, ResultCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onResponse(String data) {
            // Here status 1 means success, unlike the login answer's 0. Any other status gives
            // code 3 before the content is parsed.
            if (ChannelInfoParser.parseStatus(data) != 1) {
                callback.onFailure(Integer.valueOf(3));
                return;
            }
            try {
                JSONObject content = new JSONObject(data).optJSONObject("content");
                // A missing content object hands null to the parser instead of an array.
                channels = ChannelInfoParser.parseChannelList(context,
                        content == null ? null : content.optJSONArray("channel_info"));
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure(Integer.valueOf(3));
                return;
            }
            // An empty page counts as failure 4, so nothing is stored and no response is built.
            if (channels.isEmpty()) {
                callback.onFailure(Integer.valueOf(4));
                return;
            }
            // The database writes run through TaskExecutor, so onSuccess does not wait for them.
            // The response carries the same list the writes read.
            TaskExecutor.getInstance().execute(this);
            callback.onSuccess(new GameChannelResponse(channels));
        }

        @Override
        public void onError() {
            callback.onFailure(Integer.valueOf(2));
        }

        @Override
        public void run() {
            // The list is raw, so each element is cast to Channel as ChannelInfoParser returned
            // it.
            for (Object channel : channels) {
                ChannelInfoDao.save(context, (Channel) channel);
            }
        }
    }
}
