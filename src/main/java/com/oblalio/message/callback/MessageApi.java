/*
 * Builds the parameter map for each channel-message request and posts it through HttpHelper to the
 * URL of a class and command pair. Each request is paired with the HttpCallback that parses its
 * reply. Most maps start from params, which adds the current user's id, while some calls take the
 * user id from the caller instead. Many public methods are aliases that forward to one request
 * method, sometimes moving arguments into other parameter slots, so one command is reachable under
 * several names.
 */
package com.oblalio.message.callback;

import android.app.Activity;
import android.content.Context;

import com.oblalio.comm.WemeApplication;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.message.model.MessageRecord;

import java.util.HashMap;

/**
 * 频道消息的后台接口: 话题, 回复, 赞, 收藏, 用户信息, 发送.
 * Every call is asynchronous; the answer is parsed by the HttpCallback named with it and handed
 * to the ResultCallback.
 */
public final class MessageApi {

	private MessageApi() {
	}

	/**
	 * Every request passes a null context to HttpHelper; only the reply callbacks hold a context.
	 */
	private static void post(int vClass, int vCmd, HashMap params, com.oblalio.library.http.HttpCallback callback) {
		HttpHelper.request(null, RequestUtils.buildUrl(vClass, vCmd), params, callback);
	}

	/**
	 * Starts a map with the current user's id. With a null context the id is the empty string, so
	 * the request is still sent.
	 */
	private static HashMap params(Context context) {
		HashMap params = new HashMap();
		params.put("userid", context != null ? UserInfo.getUserId(context) : "");
		return params;
	}

	/**
	 * Gives null for any context that is not an Activity, such as the application context. The
	 * collect callbacks then receive no activity.
	 */
	private static Activity activityOf(Context context) {
		return context instanceof Activity ? (Activity) context : null;
	}

	// ---------------- 频道, 话题, 回复 ----------------

	/** 1100/1107: the channel, as content.channel_info[]. */
	public static void loadChannel(Context context, String channelId, String userId, ResultCallback callback) {
		// The user id comes from the caller, not the stored current user, and the device
		// fingerprint is added as did.
		HashMap params = new HashMap();
		params.put("userid", userId);
		params.put("channel_id", channelId);
		params.put("did", DeviceInfo.getDeviceFingerprint(context));
		post(1100, 1107, params, new ChannelLoadCallback(context, callback));
	}

	/** 1100/1116: the user has read the topic. */
	public static void reportVisit(String userId, String channelId, String portalId, String deviceId, String topicId, ResultCallback callback) {
		HashMap params = new HashMap();
		params.put("userid", userId);
		params.put("channel_id", channelId);
		params.put("portal_id", portalId);
		params.put("did", deviceId);
		params.put("uuid", topicId);
		// No context parameter exists here, so the read callback gets the application-wide
		// context.
		post(1100, 1116, params, new MessageReadCallback(callback, userId, topicId, WemeApplication.appContext));
	}

	/** 1200/1232: one reply with its topic (content.main_message, reply_message, at_message). */
	public static void locateReply(Context context, String portalId, String topicId, String replyId, ResultCallback callback) {
		HashMap params = params(context);
		params.put("portal_id", portalId);
		params.put("main_uuid", topicId);
		params.put("uuid", replyId);
		// The topic id goes to the callback as well as the request, so the parsed reply can be
		// filed under it.
		post(1200, 1232, params, new SingleReplyCallback(context, topicId, callback));
	}

	/**
	 * 1200/1231: one page of replies after lastReplyId (content.ordinary_message, essence_message,
	 * related_message, at_message, have_more, main_message ...). sortMode 0 oldest first, 1 newest
	 * first, 2 the author's replies only.
	 */
	public static void loadReplies(Context context, boolean firstPage, String userId, String portalId, String topicId,
			String lastReplyId, String locateId, int withMain, int withEssence, int sortMode, ResultCallback callback) {
		HashMap params = new HashMap();
		params.put("userid", userId);
		params.put("portal_id", portalId);
		params.put("main_uuid", topicId);
		// An empty last_uuid asks for the first page. A null locateId becomes "0", which means no
		// reply to jump to.
		params.put("last_uuid", lastReplyId == null ? "" : lastReplyId);
		params.put("locate_uuid", locateId == null ? "0" : locateId);
		// need_main and need_essence are passed as the ints given, for example 1 to include the
		// topic and the essence replies.
		params.put("need_main", withMain);
		params.put("need_essence", withEssence);
		params.put("sort_mode", sortMode);
		// The parser files the page's tags and open flag under the topic, and its records under the portal.
		post(1200, 1231, params, new ReplyPageCallback(firstPage, context, topicId, portalId, callback));
	}

	/** 1200/1212: view, praise and reply counts of a topic. */
	public static void syncTopic(String portalId, String topicId, String userId, ResultCallback callback) {
		HashMap params = new HashMap();
		params.put("userid", userId);
		params.put("portal_id", portalId);
		params.put("uuid", topicId);
		// This call depends on no context; the reply parser receives only the caller's callback.
		post(1200, 1212, params, new ViewPraiseInfoCallback(callback));
	}

	// ---------------- 用户 ----------------

	/** 0/130: content.user_info of one user, stored in userInfoDb. */
	public static void fetchUserInfo(Context context, String userId, ResultCallback callback) {
		HashMap params = params(context);
		params.put("target_userid", userId);
		post(0, 130, params, new UserInfoCallback(context, callback));
	}

	/**
	 * This overload behaves the same, but takes the requesting user's id from the caller instead
	 * of the stored current user.
	 */
	public static void fetchUserInfo(Context context, String currentUserId, String userId, ResultCallback callback) {
		HashMap params = new HashMap();
		params.put("userid", currentUserId);
		params.put("target_userid", userId);
		post(0, 130, params, new UserInfoCallback(context, callback));
	}

	/**
	 * Alias of fetchUserInfo(context, userId, callback); sends 0/130.
	 */
	public static void requestUserInfo(Context context, String userId, ResultCallback callback) {
		fetchUserInfo(context, userId, callback);
	}

	/**
	 * Alias of fetchUserInfo(context, userId, callback).
	 */
	public static void fetchUser(Context context, String userId, ResultCallback callback) {
		fetchUserInfo(context, userId, callback);
	}

	/**
	 * Alias of fetchUserInfo(context, userId, callback).
	 */
	public static void loadUserInfo(Context context, String userId, ResultCallback callback) {
		fetchUserInfo(context, userId, callback);
	}

	/** 0/131: several users at once, ids joined with "^" (content.user_info[].one_user). */
	public static void requestUserInfo(Context context, String topicId, String userIds, ResultCallback callback) {
		// The topic id is sent along with the id list. For example, "a^b^c" asks for three users
		// in one request.
		HashMap params = params(context);
		params.put("main_uuid", topicId);
		params.put("user_ids", userIds);
		post(0, 131, params, new UserListCallback(context, callback));
	}

	// ---------------- 赞 ----------------

	private static HashMap actionParams(Context context, String channelId, String topicId, String uuid) {
		HashMap params = params(context);
		params.put("channel_id", channelId);
		params.put("main_uuid", topicId);
		params.put("uuid", uuid);
		return params;
	}

	/** 1200/1222: praise a topic or a reply. */
	public static void requestPraise(Context context, String channelId, String topicId, String messageId, ResultCallback callback) {
		// The message id is also given to the reply parser, so the reply is applied to that
		// message.
		post(1200, 1222, actionParams(context, channelId, topicId, messageId), new ReplyLikeCallback(callback, context, messageId));
	}

	/** 1200/1223: take a praise back. */
	public static void requestCancelPraise(Context context, String channelId, String topicId, String messageId, ResultCallback callback) {
		post(1200, 1223, actionParams(context, channelId, topicId, messageId), new ReplyDislikeCallback(callback, context, messageId));
	}

	public static void praiseReply(Context context, String channelId, String topicId, String replyId, ResultCallback callback) {
		requestPraise(context, channelId, topicId, replyId, callback);
	}

	/**
	 * Always returns true right after sending, before any answer arrives; the outcome reaches only
	 * the callback.
	 */
	public static boolean cancelPraiseReply(Context context, String channelId, String topicId, String replyId, ResultCallback callback) {
		requestCancelPraise(context, channelId, topicId, replyId, callback);
		return true;
	}

	/**
	 * Alias of requestPraise with the same argument order.
	 */
	public static void praiseMessage(Context context, String channelId, String topicId, String uuid, ResultCallback callback) {
		requestPraise(context, channelId, topicId, uuid, callback);
	}

	public static void cancelPraiseMessage(Context context, String channelId, String topicId, String uuid, ResultCallback callback) {
		requestCancelPraise(context, channelId, topicId, uuid, callback);
	}

	/**
	 * sectionId fills the main_uuid slot and topicId the uuid slot, so the topic itself is the
	 * message praised.
	 */
	public static void praiseTopic(Context context, String channelId, String sectionId, String topicId, ResultCallback callback) {
		requestPraise(context, channelId, sectionId, topicId, callback);
	}

	/**
	 * Same slot mapping as praiseTopic, and it returns true at once like cancelPraiseReply.
	 */
	public static boolean cancelPraiseTopic(Context context, String channelId, String sectionId, String topicId, ResultCallback callback) {
		requestCancelPraise(context, channelId, sectionId, topicId, callback);
		return true;
	}

	// ---------------- 收藏 ----------------

	/** 1200/1203: collect a topic (content.base_info.task_info gives a reward). */
	public static void collectTopic(Context context, String channelId, String sectionId, String topicId, ResultCallback callback) {
		// The callback gets no dialog (null), the caller's Activity or null, and the collected
		// topic id.
		post(1200, 1203, actionParams(context, channelId, sectionId, topicId),
				new ChannelSubscribeCallback(null, callback, activityOf(context), topicId));
	}

	/** 1200/1206: stop collecting a topic. */
	public static void cancelCollectTopic(Context context, String channelId, String sectionId, String topicId, ResultCallback callback) {
		post(1200, 1206, actionParams(context, channelId, sectionId, topicId),
				new TopicVoteCancelCallback(null, activityOf(context), topicId, callback));
	}

	/**
	 * The arguments shift by one slot: topicId reaches main_uuid and uuid reaches uuid. The
	 * request is the same 1200/1203 as collectTopic.
	 */
	public static void favorMessage(Context context, String channelId, String topicId, String uuid, ResultCallback callback) {
		collectTopic(context, channelId, topicId, uuid, callback);
	}

	/**
	 * The arguments shift the same way as favorMessage, sending 1200/1206.
	 */
	public static void cancelFavorMessage(Context context, String channelId, String topicId, String uuid, ResultCallback callback) {
		cancelCollectTopic(context, channelId, topicId, uuid, callback);
	}

	/**
	 * Same forwarding as favorMessage.
	 */
	public static void collectMessage(Context context, String channelId, String topicId, String uuid, ResultCallback callback) {
		collectTopic(context, channelId, topicId, uuid, callback);
	}

	/**
	 * Same forwarding as cancelFavorMessage.
	 */
	public static void uncollectMessage(Context context, String channelId, String topicId, String uuid, ResultCallback callback) {
		cancelCollectTopic(context, channelId, topicId, uuid, callback);
	}

	/** 1200/1224: collect a reply. */
	public static void collectReply(Context context, String channelId, String topicId, String replyId, ResultCallback callback) {
		post(1200, 1224, actionParams(context, channelId, topicId, replyId),
				new TopicFavoriteCallback(null, callback, activityOf(context), replyId));
	}

	/** 1200/1225: stop collecting a reply. */
	public static boolean cancelCollectReply(Context context, String channelId, String topicId, String replyId, ResultCallback callback) {
		// Returns true immediately, like cancelPraiseReply; the result comes only through the
		// callback.
		post(1200, 1225, actionParams(context, channelId, topicId, replyId),
				new TopicVoteCallback(null, activityOf(context), replyId, callback));
		return true;
	}

	public static void requestLike(Context context, String channelId, String topicId, String messageId, ResultCallback callback) {
		collectReply(context, channelId, topicId, messageId, callback);
	}

	// ---------------- 删除, 管理 ----------------

	/** 1200/1207: delete one's own reply. */
	public static void deleteReply(Context context, String messageId, String replyId, String postId, ResultCallback callback) {
		// Unlike deleteMessage, this sends post_id and no author_userid or reason.
		HashMap params = params(context);
		params.put("main_uuid", messageId);
		params.put("uuid", replyId);
		params.put("post_id", postId);
		post(1200, 1207, params, new MessageActionCallback(context, null, callback));
	}

	/** 1200/1207: delete a topic (or, for a manager, any message with a reason). */
	public static void deleteMessage(Context context, String messageId, String userId, String topicId, ResultCallback callback) {
		// Delegates with an empty reason, the form used when authors delete their own topic.
		deleteMessage(context, messageId, userId, topicId, "", callback);
	}

	public static void deleteMessage(Context context, String messageId, String userId, String topicId, String reason, ResultCallback callback) {
		HashMap params = params(context);
		params.put("uuid", messageId);
		params.put("author_userid", userId);
		params.put("main_uuid", topicId);
		params.put("reason", reason);
		post(1200, 1207, params, new MessageActionCallback(context, null, callback));
	}

	/** 1200/1208: a manager sets (op 1) or clears (op 0) a state of a topic: type 1 lock, 2 sink (as TopicManagerMenu sends them). */
	public static void manageTopic(Context context, String topicId, String uuid, int type, ResultCallback callback) {
		// op 1 sets the state named by type; unmanageTopic sends the same request with op 0.
		manage(context, topicId, uuid, type, 1, callback);
	}

	public static void unmanageTopic(Context context, String topicId, String uuid, int type, ResultCallback callback) {
		manage(context, topicId, uuid, type, 0, callback);
	}

	/**
	 * Single sender for both directions; only op differs between manageTopic and unmanageTopic.
	 */
	private static void manage(Context context, String topicId, String uuid, int type, int op, ResultCallback callback) {
		HashMap params = params(context);
		params.put("main_uuid", topicId);
		params.put("uuid", uuid);
		params.put("type", type);
		params.put("op", op);
		post(1200, 1208, params, new MessageActionCallback(context, null, callback));
	}

	/** 1200/1209: a manager marks (op 1) or unmarks (op 0) a reply as recommended. */
	public static void markTopic(Context context, String topicId, String uuid, ResultCallback callback) {
		mark(context, topicId, uuid, 1, callback);
	}

	public static void unmarkTopic(Context context, String topicId, String uuid, ResultCallback callback) {
		mark(context, topicId, uuid, 0, callback);
	}

	/**
	 * Single sender for markTopic (op 1) and unmarkTopic (op 0) on command 1209.
	 */
	private static void mark(Context context, String topicId, String uuid, int op, ResultCallback callback) {
		HashMap params = params(context);
		params.put("main_uuid", topicId);
		params.put("uuid", uuid);
		params.put("op", op);
		post(1200, 1209, params, new MessageActionCallback(context, null, callback));
	}

	/** 1200/1210: a manager rewards a reply with gold and marks it essence. */
	public static void rewardMessage(Context context, String channelId, String topicId, String replyId, int gold, ResultCallback callback) {
		// Adds the gold amount to the shared action map; the reply is handled like any other
		// action without a result.
		HashMap params = actionParams(context, channelId, topicId, replyId);
		params.put("gold", gold);
		post(1200, 1210, params, new MessageActionCallback(context, null, callback));
	}

	/** 1100/1110: the channel's moderators and medal holders (content.guide, moderator_info, medal_info). */
	public static void requestBwMembers(String channelId, ResultCallback callback) {
		// Only channel_id is sent, with no userid. The application context serves the error texts,
		// and the whole reply goes back on success.
		HashMap params = new HashMap();
		params.put("channel_id", channelId);
		post(1100, 1110, params, new MessageActionCallback(WemeApplication.appContext, null, callback));
	}

	// ---------------- 发送 ----------------

	/**
	 * 1200/1220: posts a stored message; the fields are those of one_message, so the server can
	 * hand the post back in the same form.
	 */
	public static void postRecord(Context context, MessageRecord record) {
		// postRecord and postRecordImage send the same request, each with an empty at-user id.
		postRecordWithAt(context, record, "");
	}

	public static void postRecordImage(Context context, MessageRecord record) {
		postRecordWithAt(context, record, "");
	}

	/**
	 * Every string field goes through nonNull, so the map never holds null for them. time and the
	 * two type fields are sent as the record returns them.
	 */
	public static void postRecordWithAt(Context context, MessageRecord record, String atUserId) {
		HashMap params = params(context);
		params.put("channel_id", nonNull(record.getChannelId()));
		params.put("time", record.getTime());
		params.put("sender_id", nonNull(record.getSenderId()));
		params.put("uuid", nonNull(record.getUuid()));
		params.put("emotion_id", nonNull(record.getEmotionId()));
		params.put("message_text", nonNull(record.getMessageText()));
		params.put("content", nonNull(record.getContent()));
		// main_uuid takes the record's channel uuid, and sub_type takes its content type.
		params.put("main_uuid", nonNull(record.getChannelUuid()));
		params.put("type", record.getType());
		params.put("sub_type", record.getContentType());
		params.put("extra_json", nonNull(record.getExtraJson()));
		params.put("at_userid", nonNull(atUserId));
		// Only the record goes to the reply callback; this method takes no ResultCallback.
		post(1200, 1220, params, new PostRecordCallback(context, record));
	}

	/**
	 * Maps null to the empty string and returns any other value unchanged.
	 */
	private static String nonNull(String value) {
		return value == null ? "" : value;
	}
}
