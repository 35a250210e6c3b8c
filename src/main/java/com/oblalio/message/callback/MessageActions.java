/*
 * Deletes a topic as its author. Only after the server confirms does it broadcast the removal, and
 * it does so before the caller's own success handler runs. The request goes through
 * MessageActionCallback without a dialog, and failures pass to the caller unchanged.
 */
package com.oblalio.message.callback;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.settings.floatdialog.ReceiverRegistry;

import java.util.HashMap;

/**
 * The author deletes a topic: 1200/1207 (uuid, author_userid, main_uuid, channel_id). Once the
 * server agrees, the removal is broadcast (ReceiverRegistry.ACTION_MESSAGE_REMOVED), which closes
 * the topic's screen.
 */
public final class MessageActions {

	private MessageActions() {
	}

	public static void postAction(final Context context, final String messageKey, String groupId, String userId,
			final ResultCallback callback) {
		HashMap params = new HashMap();
		params.put("userid", UserInfo.getUserId(context));
		params.put("uuid", messageKey);
		params.put("author_userid", userId);
		// The same key goes in as both uuid and main_uuid, so the deleted message is its own
		// topic.
		params.put("main_uuid", messageKey);
		params.put("channel_id", groupId);
		// The reason is always empty for an author's own deletion.
		params.put("reason", "");
		HttpHelper.request(null, RequestUtils.buildUrl(1200, 1207), params,
				new MessageActionCallback(context, null, new ResultCallback() {
					@Override
					public void onSuccess(Object data) {
						// The broadcast runs first, so listeners drop the topic even if the
						// caller's handler fails afterwards.
						ReceiverRegistry.removeMessage(context, messageKey);
						callback.onSuccess(data);
					}

					@Override
					public void onFailure(Object data) {
						callback.onFailure(data);
					}
				}));
	}
}
