/*
 * Serializable bean for one medal a user holds: owning user and channel, medal id, name, icon,
 * sort id and an overall flag. MedalDb.saveMedalList copies each field into a column of table
 * medalInfo, so a field added here is only stored once it is also put there.
 */
package com.oblalio.comm.model;

import java.io.Serializable;

/**
 * A medal a user holds in one channel (medal_info_json of a user).
 */
public class MedalInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String channelId;

	/**
	 * Stays 0 until set; no id is checked or generated here.
	 */
	private int medalId;

	private String name;

	private String icon;

	private int sortId;

	/**
	 * Saved by MedalDb as the integer 1 for true and 0 for false.
	 */
	private boolean overall;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public int getMedalId() {
		return medalId;
	}

	public void setMedalId(int medalId) {
		this.medalId = medalId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public boolean isOverall() {
		return overall;
	}

	public void setOverall(boolean overall) {
		this.overall = overall;
	}
}
