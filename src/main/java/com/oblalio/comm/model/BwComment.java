package com.oblalio.comm.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user's game role card in a channel (table userGameRole): the game, the area and the role the
 * user plays there, and the card's info items (ExtraInfo, parsed from showInfo). The names the
 * member list uses describe the same values: bangId is id, gameAreaClothing is area,
 * gameNickName is role, title is name, description is showInfo, tags is infoList.
 */
public class BwComment implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String userId;
	private String channelId;
	private String area;
	private String name;
	private String role;
	private String showInfo;
	private List infoList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBangId() {
		return id;
	}

	public void setBangId(String bangId) {
		this.id = bangId;
	}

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

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getGameAreaClothing() {
		return area;
	}

	public void setGameAreaClothing(String gameAreaClothing) {
		this.area = gameAreaClothing;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getGameNickName() {
		return role;
	}

	public void setGameNickName(String gameNickName) {
		this.role = gameNickName;
	}

	public String getShowInfo() {
		return showInfo;
	}

	public void setShowInfo(String showInfo) {
		this.showInfo = showInfo;
	}

	public String getDescription() {
		return showInfo;
	}

	public List getTags() {
		return infoList;
	}

	public void setInfoList(List infoList) {
		this.infoList = infoList;
	}
}
