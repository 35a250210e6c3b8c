package com.oblalio.message.callback;

import android.content.Context;
import android.content.Intent;

import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.message.model.MessageContent;
import com.oblalio.message.model.MessageRecord;

/**
 * 发送请求与发送结果的广播.
 * A send request names a message already stored in ChannelMessage; MessagePostServices loads it
 * by uuid and posts it.
 */
public final class MessageNotifier {

	/**
	 * Receivers match on this exact string. The result actions below are derived from it:
	 * ACTION_SEND + "_OK", "_FAILED" and "_SHUT_UP_ACTION".
	 */
	public static final String ACTION_SEND = "com.oblalio.group.ddcom.wem.messageBROADCAST_DEFINE_SEND_CHANNID_MESSAGE_TO_SVR";

	public static final String ACTION_SEND_OK = ACTION_SEND + "_OK";

	public static final String ACTION_SEND_FAILED = ACTION_SEND + "_FAILED";

	public static final String ACTION_SHUT_UP = ACTION_SEND + "_SHUT_UP_ACTION";

	/** Send request without an at-user. */
	static final int REQUEST_PLAIN = 1792;

	/** Send request with an at-user. */
	static final int REQUEST_AT = 1793;

	/** Send request with an at-user for a message whose pictures are uploaded first. */
	static final int REQUEST_PICTURE_AT = 1797;

	private MessageNotifier() {
	}

	/**
	 * msgType is the message's type (1 topic, 9 strategy, -2 reply ...), handed on as msg_type.
	 */
	public static void notifySend(Context context, String msgUuid, int msgType) {
		MessageContent content = new MessageContent();
		content.setMessageUuid(msgUuid);
		// The content's msgType holds the request kind (1792/1793/1797). The message's own type
		// travels separately as the msg_type extra.
		content.setMsgType(REQUEST_PLAIN);
		sendRequest(context, content, msgType);
	}

	public static void notifyMessage(Context context, String msgUuid, int msgType) {
		notifySend(context, msgUuid, msgType);
	}

	public static void notifyNewMessage(Context context, String msgUuid, int msgType) {
		notifySend(context, msgUuid, msgType);
	}

	public static void notifySendAt(Context context, String msgUuid, String atUserId, int msgType) {
		MessageContent content = new MessageContent();
		content.setMessageUuid(msgUuid);
		content.setAtUserId(atUserId);
		// The stored row decides whether pictures are uploaded first. If no row exists for
		// msgUuid, a plain at-request is sent. This is a database read on the calling thread.
		MessageRecord record = ChannelMessageDao.getInstance().findByUuid(context, msgUuid);
		content.setMsgType(record != null && hasPictures(record.getContentType()) ? REQUEST_PICTURE_AT : REQUEST_AT);
		sendRequest(context, content, msgType);
	}

	static boolean hasPictures(int contentType) {
		// Only these three content types count as carrying pictures.
		return contentType == 3002 || contentType == 3004 || contentType == 3007;
	}

	private static void sendRequest(Context context, MessageContent content, int msgType) {
		Intent intent = new Intent(ACTION_SEND);
		intent.putExtra("content", content);
		intent.putExtra("msg_type", msgType);
		context.sendBroadcast(intent);
	}

	/**
	 * targetId is the channel or user the message went to; seq identifies the failed message;
	 * msgType is the message's type, as in notifySend.
	 */
	public static void notifySendFailure(Context context, String targetId, String channelId, int msgType, String errorCode, Object seq) {
		MessageContent content = new MessageContent();
		// seq is carried as the content's uuid via String.valueOf, so a null seq arrives as
		// "null".
		content.setMessageUuid(String.valueOf(seq));
		notifyResult(context, ACTION_SEND_FAILED, content, msgType, errorCode, null);
	}

	/**
	 * The result broadcasts the feed and the reply screen listen to: extras content, msg_type,
	 * errorCode and task_info.
	 */
	static void notifyResult(Context context, String action, MessageContent content, int msgType, String errorCode, String taskInfo) {
		Intent intent = new Intent(action);
		intent.putExtra("content", content);
		intent.putExtra("msg_type", msgType);
		intent.putExtra("errorCode", errorCode);
		// task_info is non-null only for a successful post that returned one. errorCode is null on
		// success.
		intent.putExtra("task_info", taskInfo);
		context.sendBroadcast(intent);
	}
}
