/*
 * Handles the reply to loading one gift by uuid, as requested by GroupLoader.loadGroupByUuid. On
 * result id 3202.0 it parses content.message_info into records and saves the optional
 * content.game_info through GameRepository and the records through GiftDao. It then passes a
 * GroupResult holding the game and the converted ReplyMessage list to onSuccess. Result id 3202.1
 * removes the local gift with that uuid and fails with score 10. Other ids fail with score 4 and a
 * local server-error text, and a timeout fails with score 3.
 */
package com.oblalio.group.groupinfo;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.JsonResponse;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.game.data.GameRepository;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.group.db.GiftDao;
import com.oblalio.group.dd.R;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.model.GroupResult;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.message.model.ReplyMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包单个数据回调。加载单个礼包完成后的数据处理。
 */
final class GroupInfoCallback implements HttpCallback {

    private final String userId;
    /**
     * Only used to delete the local copy when the server answers 3202.1.
     */
    private final String uuid;
    private final Context context;
    private final ResultCallback callback;

    GroupInfoCallback(final String userId, final Context context, final ResultCallback callback, final String uuid) {
        this.userId = userId;
        this.context = context;
        this.callback = callback;
        this.uuid = uuid;
    }

    @Override
    public final void onResponse(String result) {
        // An empty body returns without notifying the callback.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            double code = JsonResponse.getResultId(json);
            if (code == 3202.0) {
                JSONObject dataObject = json.optJSONObject("content");
                JSONArray arr = dataObject.optJSONArray("message_info");
                List messages = MessageParser.parseOneMessages(userId, arr);

                JSONObject object = json.optJSONObject("content").optJSONObject("game_info");
                GameInfo gameInfo = null;
                // Without game_info the GroupResult carries a null game.
                if (object != null) {
                    gameInfo = new GameInfo(object, -1, false);
                    GameRepository.saveGame(context, gameInfo);
                }

                // Saved with the list as parsed, which may still be null; the empty-list
                // replacement happens below.
                GiftDao.saveGifts(context, messages);

                if (messages == null) {
                    messages = new ArrayList<>();
                }
                // Each record becomes a ReplyMessage in the same order, so index i refers to the
                // same gift in both lists.
                List<ReplyMessage> messagesList = new ArrayList<>(messages.size());
                int countToAdd = messages.size();
                for (int i = 0; i < countToAdd; i++) {
                    messagesList.add(MessageParser.toMessage((MessageRecord) messages.get(i)));
                }

                GroupResult result2 = new GroupResult();
                result2.setGame(gameInfo);
                result2.setMessages(messagesList);

                callback.onSuccess(result2);
            } else if (code == 3202.1) {
                // Deleted before the failure is reported, so the caller no longer finds the gift
                // in GiftDao when it handles score 10.
                GiftDao.deleteGift(context, uuid);
                callback.onFailure(new ScoredLabel(10, json.optString("description")));
            } else {
                // The server's description is not used here, unlike in the 3202.1 branch.
                callback.onFailure(new ScoredLabel(4, context.getResources().getString(R.string.comm_error_server)));
            }
        } catch (JSONException e) {
            // A body that is not a JSON object is only logged, and neither callback method runs.
            e.printStackTrace();
        }
    }

    @Override
    public final void onTimeout() {
        if (callback != null) {
            callback.onFailure(new ScoredLabel(3, context.getResources().getString(R.string.comm_error_time_out)));
        }
    }
}
