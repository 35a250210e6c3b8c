/*
 * Handles one page of replies for a topic. A success reply with id 1231 clears the channel's tags
 * when refreshing, parses the page through MessageParser, and hands it to the caller. It then
 * saves the regular messages through ChannelMessageDao and gathers top, hot and regular messages
 * into one list, whose user ids are requested in a follow-up MessageApi call. Any other reply,
 * when a callback exists, tells ReplyLoadManager the load failed and maps the error id to an
 * ErrorCodes value.
 */
package com.oblalio.message.callback;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.message.data.ReplyLoadManager;
import com.oblalio.message.data.TagsManager;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.message.model.MessagePage;

import java.util.ArrayList;

final class ReplyPageCallback implements HttpCallback {
    /**
     * When true, the channel's tags are cleared before the new page is parsed.
     */
    private final boolean refresh;
    private final Context context;
    private final String channelId;
    private final String topicId;
    private final ResultCallback callback;

    ReplyPageCallback(boolean refresh, Context context, String channelId,
                             String topicId, ResultCallback callback) {
        this.refresh = refresh;
        this.context = context;
        this.channelId = channelId;
        this.topicId = topicId;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String str_ok) {
        AppLog2.info("getReplyMessageByPage str_ok: " + str_ok);
        if (str_ok.trim().contains("{\"status\":0,\"id\":1231,")) {
            if (refresh) {
                // Clearing runs even if parsing later yields null, which leaves the channel with
                // no tags.
                TagsManager.getInstance().clearChannel(context, channelId);
            }
            MessagePage messagePage = MessageParser.parseMessagePage(context, str_ok,
                    topicId, channelId);
            if (callback != null) {
                // The caller may receive a null page. It is told before the save and the user
                // lookup run.
                callback.onSuccess(messagePage);
            }
            if (messagePage != null && messagePage.getMessages() != null
                    && messagePage.getMessages().size() > 0) {
                // Only the regular messages are stored. Top and hot messages are collected for the
                // user lookup but not saved here.
                ChannelMessageDao.getInstance().saveMessages(context,
                        messagePage.getMessages());
            }
            if (messagePage == null) {
                return;
            }
            // Top, hot and regular entries are merged so that one request covers the authors on
            // the page. An entry present in two of the lists appears twice in ids.
            ArrayList ids = new ArrayList<>();

            // Past the null check above, messagePage is known to be a parsed page.
            if (messagePage.getTopMessages() != null) {
                ids.addAll(messagePage.getTopMessages());
            }
            if (messagePage.getHotMessages() != null && messagePage.getHotMessages().size() > 0) {
                ids.addAll(messagePage.getHotMessages());
            }
            if (messagePage.getMessages() != null && messagePage.getMessages().size() > 0) {
                ids.addAll(messagePage.getMessages());
            }

            // An empty page makes no user request. The lookup passes a null callback, so its
            // result never comes back through this handler.
            if (ids.size() > 0) {
                String user_ids = MessageParser.joinUserIds(context, ids);
                MessageApi.requestUserInfo(context, topicId, user_ids,
                        null);
            }
        } else if (callback != null) {
            // The load failure is recorded only when a callback exists, since this whole branch
            // depends on it.
            ReplyLoadManager.getInstance().onLoadFailed(
                    context, channelId);
            // Note that here .2 means topic deleted and .3 means channel deleted, the reverse of
            // most handlers. Unlisted ids report a null failure, as a network error does.
            if (str_ok.trim().contains("{\"status\":-1,\"id\":1231.1,")) {
                callback.onFailure(ErrorCodes.SERVER_ERROR);
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1231.2,")) {
                callback.onFailure(ErrorCodes.TOPIC_DELETED);
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1231.3,")) {
                callback.onFailure(ErrorCodes.CHANNEL_DELETED);
            } else {
                callback.onFailure(null);
            }
        }
    }

    /**
     * A transport error reports null and does not notify ReplyLoadManager.
     */
    @Override
    public final void onError() {
        if (callback != null) {
            callback.onFailure(null);
        }
    }
}
