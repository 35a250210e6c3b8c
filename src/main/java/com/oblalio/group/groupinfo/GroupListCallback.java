/*
 * Handles paged gift-list replies for GroupLoader.loadGroupMessages. On status 0 it clears stored
 * gifts when page is 1, parses content.message_info, converts the records to ReplyMessage and
 * calls onSuccess at once. It then parses content.game_list and hands the records and games to
 * SaveGroupsRunnable on the shared executor. Any other status fails with score 4 and a local
 * server-error text, and a timeout fails with score 3.
 */
package com.oblalio.group.groupinfo;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ResponseParser;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.group.db.GiftDao;
import com.oblalio.group.dd.R;
import com.oblalio.home.utils.TaskExecutor;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.message.model.ReplyMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包列表数据回调。加载礼包列表完成后数据的处理操作。
 */
final class GroupListCallback implements HttpCallback {
    private final int page;
    private final Context context;
    private final String channelId;
    private final String userId;
    private final ResultCallback callback;

    GroupListCallback(final int page, final String channelId, final Context context, final String userId, final ResultCallback callback) {
        this.page = page;
        this.channelId = channelId;
        this.context = context;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String result) {
        int statusCode = ResponseParser.parseStatus(result);
        if (statusCode == 0) {
            try {
                JSONObject json = new JSONObject(result);

                // Only page 1 clears storage, and it does so on this thread before the executor
                // saves, so the first page replaces old gifts while later pages add to them.
                if (page == 1) {
                    // An empty channelId matches the request GroupLoader sends to action 3203 and
                    // clears gifts of every channel.
                    if (TextUtils.isEmpty(channelId)) {
                        GiftDao.deleteAllGifts(context);
                    } else {
                        GiftDao.deleteGiftsByChannel(context, channelId);
                    }
                }

                JSONObject dataObject = json.optJSONObject("content");
                JSONArray arr = dataObject.optJSONArray("message_info");
                List messages = MessageParser.parseOneMessages(userId, arr);

                List<ReplyMessage> messagesList = new ArrayList<>();
                if (messages == null) {
                    messages = new ArrayList<>();
                }

                if (messages.size() > 0) {
                    int countToAdd = messages.size();
                    for (int i = 0; i < countToAdd; i++) {
                        messagesList.add(MessageParser.toMessage((MessageRecord) messages.get(i)));
                    }
                }

                // The callback runs before the games are parsed and before the records are saved,
                // so storage may not yet hold this page when the caller reacts.
                callback.onSuccess(messagesList);

                List<GameInfo> gamesList = new ArrayList<>();
                JSONArray gameJson = dataObject.optJSONArray("game_list");
                // A missing or empty game_list yields an empty games list.
                if (gameJson != null && gameJson.length() > 0) {
                    for (int i = 0; i < gameJson.length(); i++) {
                        GameInfo gameInfo = new GameInfo(gameJson.optJSONObject(i), -1, false);
                        gamesList.add(gameInfo);
                    }
                }

                // The raw records go to storage, or the empty list when parsing returned null.
                TaskExecutor.getExecutor().execute(new SaveGroupsRunnable(this, context, messages, gamesList));
            } catch (JSONException e) {
                // A body that is not a JSON object is only logged, and the callback is not
                // notified.
                e.printStackTrace();
            }
        } else {// 获取失败
            callback.onFailure(new ScoredLabel(4, context.getResources().getString(R.string.comm_error_server)));
        }
    }

    @Override
    public final void onTimeout() {
        if (callback != null)
            callback.onFailure(new ScoredLabel(3, context
                    .getResources().getString(R.string.comm_error_time_out)));
    }
}
