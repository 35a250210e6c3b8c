/*
 * Holds one tag or reward entry of a topic as a mutable bean: the channel, the acting user with
 * nickname and official flag, the tag id or coin amount, and adate kept as a string. Each getter
 * returns its field unchanged, and a new instance starts with null strings and zero numbers.
 */
package com.oblalio.message.model;

import java.io.Serializable;

/**
 * 话题的一条标签/打赏状态 (main_message_status 里的 message_status)
 */
public class MessageStatus implements Serializable {

	/**
	 * Fixed so serialized entries still deserialize after compatible field changes, such as an
	 * added field.
	 */
	private static final long serialVersionUID = 1L;

	private String channelId;

	private int userId;

	private String nickname;

	private int userOfficialFlag;

	private int tagId;

	private int rewardCoin;

	private String adate;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getUserOfficialFlag() {
		return userOfficialFlag;
	}

	public void setUserOfficialFlag(int userOfficialFlag) {
		this.userOfficialFlag = userOfficialFlag;
	}

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public int getRewardCoin() {
		return rewardCoin;
	}

	public void setRewardCoin(int rewardCoin) {
		this.rewardCoin = rewardCoin;
	}

	public String getAdate() {
		return adate;
	}

	public void setAdate(String adate) {
		this.adate = adate;
	}
}
