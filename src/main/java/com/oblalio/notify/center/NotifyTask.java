package com.oblalio.notify.center;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.AppLog;
import com.oblalio.notify.NotifyBridge;

import org.json.JSONObject;

/**
 * Runs off the caller's thread; parses one raw push payload and posts a system notification for
 * the known notify types, or broadcasts the offline action for type 401.
 */
final class NotifyTask implements Runnable {
	final NotificationHelperImpl owner;
	private final Context context;
	private final String json;
	
	NotifyTask(NotificationHelperImpl notificationHelperImpl, String json, Context context) {
		this.owner = notificationHelperImpl;
		this.json = json;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			// Any parse failure or missing nested object below is caught by the outer handler, so
			// a bad payload is dropped without a notification.
			JSONObject pushMessage = new JSONObject(json);
			String message = pushMessage.optString("content");
			if (!TextUtils.isEmpty(message)) {
				JSONObject jsonObject = new JSONObject(message);
				// optInt returns -1 when "type" is absent or not numeric, so the string becomes
				// "-1" and falls through to the unknown-type log.
				String type = new StringBuilder(String.valueOf(jsonObject.optInt("type", -1))).toString();
				if ("1000".equals(type)) {
					String idx = jsonObject.optString("idx");
					// optJSONObject returns null when "tips" is absent, so this throws and the
					// whole message is skipped by the outer catch.
					String title = jsonObject.optJSONObject("tips").optString("notify_title");
					String content = jsonObject.optJSONObject("tips").optString("notify_message_content");
					String notifyUserId = jsonObject.optString("notify_userid");
					String nickname = jsonObject.optString("nickname");
					int contentType = jsonObject.optJSONObject("json_content").optInt("type");
					String userId = UserInfo.getUserId(context);
					// 只提示发给当前用户的视频通知
					if ((TextUtils.isEmpty(userId) ? "0" : userId).equals(notifyUserId)) {
						Intent intent = new Intent(context, NotifyBridge.class);
						intent.putExtra("notifyType", type);
						// Only content type 1 carries a video id; other 1000 payloads open the
						// bridge with just the notify type.
						if (contentType == 1) {
							String videoId = jsonObject.optJSONObject("json_content").optString("video_id");
							intent.putExtra("type", contentType);
							intent.putExtra("videoId", videoId);
						}
						NotifyHandlerHolder.handler.showNotification(context, intent, title, nickname, content, idx, type);
					}
					
				}else if("1001".equals(type) || "1003".equals(type)){
					String idx = jsonObject.optString("idx");
					String title = jsonObject.optJSONObject("tips").optString("notify_title");
					String content = jsonObject.optJSONObject("tips").optString("notify_message_content");
					String nickname = jsonObject.optString("nickname");
					String videoId = jsonObject.optJSONObject("json_content").optString("video_id");
					Intent intent = new Intent(context, NotifyBridge.class);
					intent.putExtra("notifyType", type);
					intent.putExtra("videoId", videoId);
					intent.putExtra("enter_type", 0);
					NotifyHandlerHolder.handler.showNotification(context, intent, title, nickname, content, idx, type);
					
				}else if("1002".equals(type)|| "1004".equals(type) || "1005".equals(type)){
					String idx = jsonObject.optString("idx");
					String title = jsonObject.optJSONObject("tips").optString("notify_title");
					String content = jsonObject.optJSONObject("tips").optString("notify_message_content");
					String nickname = jsonObject.optString("nickname");
					String videoId = jsonObject.optJSONObject("json_content").optString("video_id");
					String commentId = jsonObject.optJSONObject("json_content").optString("comment_uuid");
					String serverHostId = jsonObject.optJSONObject("json_content").optString("server_host_id");
					Intent intent = new Intent(context, NotifyBridge.class);
					intent.putExtra("notifyType", type);
					intent.putExtra("commentId", commentId);
					intent.putExtra("serverHostId", serverHostId);
					intent.putExtra("videoId", videoId);
					NotifyHandlerHolder.handler.showNotification(context, intent, title, nickname, content, idx, type);
					
				}else if("401".equals(type)){
					// The uuid is read but its value is not kept; only the broadcast has an
					// effect.
					pushMessage.optString("uuid");
					context.sendBroadcast(new Intent("com.oblalio.group.dd.weme_receiver_action_notify_offline"));
					
				}else if("1006".equals(type)){
					// This branch has its own catch, so a missing nested object here is logged
					// without reaching the outer handler.
					try {
						String idx = jsonObject.optString("idx");
						String title = jsonObject.optJSONObject("tips").optString("notify_title");
						String content = jsonObject.optJSONObject("tips").optString("notify_message_content");
						String nickname = jsonObject.optString("nickname");
						String videoId = jsonObject.optJSONObject("json_content").optString("video_id");
						Intent intent = new Intent(context, NotifyBridge.class);
						intent.putExtra("notifyType", type);
						intent.putExtra("videoId", videoId);
						NotifyHandlerHolder.handler.showNotification(context, intent, title, nickname, content, idx, type);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}else {
					// type is never empty here because it comes from String.valueOf, so the "null"
					// text is never logged.
					AppLog.logInfo("sam", "sProcessNotify error", "unknown notify type=" + (TextUtils.isEmpty(type) ? "null" : type));
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
