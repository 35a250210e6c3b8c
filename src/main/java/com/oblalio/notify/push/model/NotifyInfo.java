package com.oblalio.notify.push.model;

import android.content.Context;

import com.oblalio.comm.util.ClockUtils;
import com.oblalio.library.util.CommonUtils;

import org.json.JSONObject;

/**
 * Model for one item in the notification list. Built from server JSON, and most string getters
 * return "" instead of null.
 */
public final class NotifyInfo {
	
	private long serverTime;
	private long localTime;
	private String title;
	private String notifyId;
	private String idx;
	private String type;
	private String userId;
	private String nickname;
	private String avatar;
	private String userStatus;
	private String messageText;
	private String subtitle;
	private String readStatus;
	private String coverUrl;
	private String videoPic;
	private String content;
	private String extra;
	private String secondary;
	private String tertiary;
	private String extraTwo;
	private String extraThree;
	private String extraFour;
	private String notifyTitle;
	private String serverHostId;
	
	private String jumpParams;
	private String commentText;
	private int subType;
	
	public void setLocalTime(long localTime) {
		this.localTime = localTime;
	}

	public String getNotifyId() {
		return notifyId;
	}
	
	public void setNotifyId(String notifyId) {
		this.notifyId = notifyId;
	}

	public long getServerTime() {
		return serverTime;
	}
	
	public String getIdx() {
		return this.idx;
	}
	
	public void setIdx(String idx) {
		this.idx = idx;
	}
	
	public String formatTime(Context mContext) {
		long compareTime = serverTime;
		ClockUtils.getInstance(mContext);
		return CommonUtils.getTimeAgo(compareTime, ClockUtils.getServerTime());
	}
	
	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getSubtitle() {
		return subtitle == null ? "" : subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public String getMessageText() {
		return messageText == null ? "" : messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}
	
	public String getNotifyTitle() {
		return notifyTitle == null ? "" : notifyTitle;
	}

	public void setNotifyTitle(String notifyTitle) {
		this.notifyTitle = notifyTitle;
	}
	
	public String getContent() {
		// Unlike the other getters, this one also stores the "" back into the field.
		return content == null ? content = "" : content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCoverUrl() {
		return coverUrl == null ? "" : coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getExtra() {
		return extra == null ? "" : extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	public String getServerHostId() {
		return serverHostId == null ? "" : serverHostId;
	}

	public void setServerHostId(String serverHostId) {
		this.serverHostId = serverHostId;
	}
	
	public String getJumpParams() {
		return this.jumpParams;
	}

	public void setJumpParams(String jumpParams) {
		this.jumpParams = jumpParams;
	}
	
	public String getSecondary() {
		return secondary == null ? "" : secondary;
	}

	public void setSecondary(String secondary) {
		this.secondary = secondary;
	}

	public String getTertiary() {
		return tertiary == null ? "" : tertiary;
	}

	public void setTertiary(String tertiary) {
		this.tertiary = tertiary;
	}
	
	public String getCommentText() {
		return commentText == null ? "" : commentText;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}
	
	public String getVideoPic() {
		return videoPic == null ? "" : videoPic;
	}

	public void setVideoPic(String videoPic) {
		this.videoPic = videoPic;
	}

	public String getExtraTwo() {
		return extraTwo == null ? "" : extraTwo;
	}

	public void setExtraTwo(String extraTwo) {
		this.extraTwo = extraTwo;
	}

	public String getExtraThree() {
		return extraThree == null ? "" : extraThree;
	}

	public void setExtraThree(String extraThree) {
		this.extraThree = extraThree;
	}

	public String getExtraFour() {
		return extraFour == null ? "" : extraFour;
	}

	public void setExtraFour(String extraFour) {
		this.extraFour = extraFour;
	}

	public String getReadStatus() {
		return readStatus;
	}

	public int getSubType() {
		return subType;
	}

	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}

	public NotifyInfo() {
		
	}
	
	/**
	 * optString returns "" for missing keys, but "json_content" has to be present or the
	 * optJSONObject calls below throw NullPointerException.
	 */
	public NotifyInfo(JSONObject object) {
		notifyId = object.optString("notify_id");
		// Defaults to 0 when the field is missing. formatTime then measures from 0, so the time
		// shown is relative to the epoch.
		serverTime = object.optLong("notify_server_time", 0);
		idx = object.optString("notify_idx");
		type = object.optString("notify_type");
		readStatus = object.optString("notify_read_status");
		userId = object.optString("notify_userid");
		JSONObject userInfo = object.optJSONObject("user_info");
		if (userInfo != null) {
			nickname = userInfo.optString("nickname");
			avatar = userInfo.optString("avatar");
			// An official account takes precedence over up status. The mapping is official to "2",
			// up user to "1", anyone else to "0".
			int officialStatus =  userInfo.optInt("official_status", 0); //官方状态 0表示普通用户 1表示官方用户
			if (officialStatus == 1) {
				userStatus = "2";
			}else {
				int upStatus =  userInfo.optInt("upuser_status", 0); //up状态 0表示普通用户 1表示up主
				userStatus = upStatus == 1 ? "1" : "0";
			}
		}
		
		// For types 1002 and 1005, commentText is filled from a different field, while messageText
		// always comes from message_text.
		messageText = object.optJSONObject("json_content").optString("message_text");
		if ("1000".equals(type)) {
			String infoType = object.optJSONObject("json_content").optString("type");
			String sidebarType = object.optJSONObject("json_content").optString("game_id");
			String videoId = object.optJSONObject("json_content").optString("video_id");
			String official_msg_id = object.optJSONObject("json_content").optString("official_msg_id");
			videoPic = object.optJSONObject("json_content").optString("video_pic");
			// jumpParams is a "^"-joined string whose fields depend on the type, so consumers must
			// split it by type. For 1000 the order is type^game_id^video_id^official_msg_id, for
			// example "1^g7^v9^" when official_msg_id is missing.
			jumpParams = new StringBuilder(String.valueOf(infoType)).append("^").append(sidebarType).append("^").append(videoId).append("^").append(official_msg_id).toString();
		}else if ("1001".equals(type) || "1004".equals(type)) {
			String sidebarType = object.optJSONObject("json_content").optString("game_id");
			String videoId = object.optJSONObject("json_content").optString("video_id");
			String hostId = object.optJSONObject("json_content").optString("server_host_id");
			String commentId = object.optJSONObject("json_content").optString("comment_uuid");
			if ("1004".equals(type)) {
				commentText = object.optJSONObject("json_content").optString("message_text");
			}else {
				videoPic = object.optJSONObject("json_content").optString("game_video_background");
			}
			serverHostId = hostId;
			// For 1001 and 1004 the fields are game_id^video_id^server_host_id^comment_uuid.
			jumpParams = new StringBuilder(String.valueOf(sidebarType)).append("^").append(videoId).append("^").append(hostId).append("^").append(commentId).toString();
			
		}else if ("1002".equals(type) || "1005".equals(type)) {
			String sidebarType = object.optJSONObject("json_content").optString("game_id");
			String videoId = object.optJSONObject("json_content").optString("video_id");
			String hostId = object.optJSONObject("json_content").optString("server_host_id");
			String commentId = object.optJSONObject("json_content").optString("comment_uuid");
			String replyId = object.optJSONObject("json_content").optString("reply_uuid");
			serverHostId = hostId;
			if ("1005".equals(type)) {
				commentText = object.optJSONObject("json_content").optString("message_text");
				// Shop notices: sub type 1 carries a text (extra) for the user to copy.
				subType = object.optJSONObject("json_content").optInt("sub_type", 0);
				extra = object.optJSONObject("json_content").optString("extra");
			}else {
				commentText = object.optJSONObject("json_content").optString("comment_message_text");
			}
			// For 1002 and 1005 the same four fields are used, followed by reply_uuid.
			jumpParams = new StringBuilder(String.valueOf(sidebarType)).append("^").append(videoId).append("^").append(hostId).append("^").append(commentId).append("^").append(replyId).toString();
			
		}else if ("1003".equals(type)) {
			String sidebarType = object.optJSONObject("json_content").optString("game_id");
			String videoId = object.optJSONObject("json_content").optString("video_id");
			String hostId = object.optJSONObject("json_content").optString("server_host_id");
			videoPic = object.optJSONObject("json_content").optString("game_video_background");
			serverHostId = hostId;
			// For 1003 there are only three fields: game_id^video_id^server_host_id.
			jumpParams = new StringBuilder(String.valueOf(sidebarType)).append("^").append(videoId).append("^").append(hostId).toString();
		}
	}

}
