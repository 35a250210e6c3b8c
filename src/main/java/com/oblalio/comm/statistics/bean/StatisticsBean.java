/*
 * Holds one statistics event as 24 mutable String fields, with plain getters and setters that
 * neither check nor convert values, so any field may be null. ReportTask fills a new bean from its
 * caller's arguments and DeviceInfo values, and SqliteStatisticsStore.save writes it as one row of
 * the Statistics table. SqliteStatisticsStore.loadPending rebuilds beans from those rows and also
 * sets localId from the row id. Numeric values such as the time, OS type and action result are
 * kept as text throughout.
 */
package com.oblalio.comm.statistics.bean;

/**
 * 统计Bean
 */
public final class StatisticsBean {
	/* 本地表id */
	private String localId;
	/* 统计事件发生的时刻(毫秒级) */
	private String time;
	/* 注册时间，用作userid */
	private String regditTime;
	/* 用户等级 */
	private String userLevel;
	/* Android ID */
	private String DID;
	/* 唯一标识 */
	private String equipmentId;
	/* 用户ID */
	private String userId;
	/* 手机操作系统:(Android:1,iOS:2,WM:3,Symbian:4,Windows Mobil:5,B1:6,WP:7) */
	private String osType;
	/* 手机操作系统版本,如：Android 4.1.1 */
	private String osVersion;
	/* 动作ID,统计页面操作的标识符 */
	private String actionId;
	/* 页面编号。客户端根据代码自动生成。包1位版本号99个页号99个模块号 */
	private String pageId;
	/* H5页面ID。 当出现H5页面时，页面将根据此ID进行统计重新拼接actionBean的actionId和pageId */
	private String h5Id;
	/* 操作对象：执行动作的目标 */
	private String actionObjective;
	/* 操作结果：1成功,0失败 */
	private String actionResult;
	/* 用户使用APP当前版本 */
	private String appVersion;
	/* 分发渠道 */
	private String appChannelId;
	/* 上网类型 */
	private String netType;
	/* 手机号码 */
	private String phoneNum;
	/* 转发到5猫的点击ID,没有点击为0 */
	private String fiveMao;
	/* 设备的IMEI唯一标识 */
	private String imei;
	/* 设备的MAC信息 */
	private String mac;	
	
	/* 团队追踪 该字段由后台下发并返回 */
	private String teamTrack;
	/* 子页面 */
	private String subPage;
	/* 子动作 */
	private String subAction;
	

	/**
	 * Only SqliteStatisticsStore.loadPending sets this, from the integer id column turned into
	 * text (row 42 gives "42"). Beans built by ReportTask leave it null, and save does not write
	 * it, so it is only meaningful on loaded beans, whose ids deleteByIds accepts.
	 */
	public final String getLocalId() {
		return localId;
	}

	public final void setLocalId(String localId) {
		this.localId = localId;
	}

	/**
	 * ReportTask fills this from DeviceInfo.getCurrentTime when the task runs, and loadPending
	 * returns rows in ascending order of this column.
	 */
	public final String getTime() {
		return time;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	/**
	 * ReportTask fills this from DeviceInfo.getStoredUniqueId.
	 */
	public final String getRegditTime() {
		return regditTime;
	}

	public final void setRegditTime(String regditTime) {
		this.regditTime = regditTime;
	}

	public final String getUserLevel() {
		return userLevel;
	}

	public final void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public final String getDID() {
		return DID;
	}

	public final void setDID(String DID) {
		this.DID = DID;
	}

	public final String getEquipmentId() {
		return equipmentId;
	}

	public final void setEquipmentId(String equipmentId) {
		this.equipmentId = equipmentId;
	}

	/**
	 * ReportTask fills this from DeviceInfo.getAppChannel, not from any user value.
	 */
	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getOsType() {
		return osType;
	}

	public final void setOsType(String osType) {
		this.osType = osType;
	}

	public final String getOsVersion() {
		return osVersion;
	}

	public final void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	/**
	 * ReportTask stores AppConfig.CHANNEL_NAME here when the given action id is null or empty.
	 */
	public final String getActionId() {
		return actionId;
	}

	public final void setActionId(String actionId) {
		this.actionId = actionId;
	}

	/**
	 * As with the action id, ReportTask stores AppConfig.CHANNEL_NAME here when the given page id
	 * is null or empty.
	 */
	public final String getPageId() {
		return pageId;
	}

	public final void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public final String getH5Id() {
		return h5Id;
	}

	public final void setH5Id(String h5Id) {
		this.h5Id = h5Id;
	}
	
	public final String getActionObjective() {
		return actionObjective;
	}

	public final void setActionObjective(String actionObjective) {
		this.actionObjective = actionObjective;
	}

	public final String getActionResult() {
		return actionResult;
	}

	public final void setActionResult(String actionResult) {
		this.actionResult = actionResult;
	}

	/**
	 * ReportTask fills this from DeviceInfo.getAppKey.
	 */
	public final String getAppVersion() {
		return appVersion;
	}

	public final void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * ReportTask fills this from DeviceInfo.getProductName.
	 */
	public final String getAppChannelId() {
		return appChannelId;
	}

	public final void setAppChannelId(String appChannelId) {
		this.appChannelId = appChannelId;
	}

	/**
	 * ReportTask stores the network operator value here, or DeviceInfo.getNetworkType when that
	 * value is "2".
	 */
	public final String getNetType() {
		return netType;
	}

	public final void setNetType(String netType) {
		this.netType = netType;
	}

	public final String getPhoneNum() {
		return phoneNum;
	}

	public final void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	/**
	 * Stored in and read from the table column IMEI.
	 */
	public final String getImei() {
		return imei;
	}

	public final void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * Stored in and read from the table column Mac.
	 */
	public final String getMac() {
		return mac;
	}

	public final void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * Stored in and read from the table column team_track; StatisticsReporter passes its teamTag
	 * argument through to this field.
	 */
	public final String getTeamTrack() {
		return teamTrack;
	}

	public final void setTeamTrack(String teamTrack) {
		this.teamTrack = teamTrack;
	}

	public final String getSubPage() {
		return subPage;
	}

	public final void setSubPage(String subPage) {
		this.subPage = subPage;
	}

	public final String getSubAction() {
		return subAction;
	}

	public final void setSubAction(String subAction) {
		this.subAction = subAction;
	}
	
	public final String getFiveMao() {
		return fiveMao;
	}

	public final void setFiveMao(String fiveMao) {
		this.fiveMao = fiveMao;
	}

	/**
	 * Lists all 24 fields, localId included, in the form name=value, with null fields printed as
	 * "null".
	 */
	@Override
	public final String toString() {
		return "StatisticsBean [localId=" + localId + ", time=" + time
				+ ", regditTime=" + regditTime + ", userLevel=" + userLevel
				+ ", DID=" + DID + ", equipmentId=" + equipmentId
				+ ", userId=" + userId + ", osType=" + osType + ", osVersion="
				+ osVersion + ", actionId=" + actionId + ", pageId=" + pageId
				+ ", h5Id=" + h5Id + ", actionObjective="
				+ actionObjective + ", actionResult=" + actionResult
				+ ", appVersion=" + appVersion + ", appChannelId="
				+ appChannelId + ", netType=" + netType + ", phoneNum="
				+ phoneNum + ", fiveMao=" + fiveMao + ", imei=" + imei+ ", mac=" + mac
				+ ", teamTrack=" + teamTrack + ", subPage=" + subPage
				+ ", subAction=" + subAction + "]";
	}

}
