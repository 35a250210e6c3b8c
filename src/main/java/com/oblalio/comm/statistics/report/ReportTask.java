/*
 * Builds one StatisticsBean and saves it to the local SQLite store when the task runs.
 * StatisticsReporter.report captures the caller's values in the constructor. run adds device and
 * app values read from DeviceInfo at that moment, so the recorded time is when the task runs, not
 * when report was called. Before saving, run creates the shared store in StatisticsReporter.store
 * if it is still null.
 */
package com.oblalio.comm.statistics.report;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.statistics.bean.StatisticsBean;
import com.oblalio.comm.statistics.store.sqlite.SqliteStatisticsStore;
import com.oblalio.comm.util.DeviceInfo;

final class ReportTask implements Runnable {
	private final Context context;
	private final String actionId, pageId, actionObjective, actionResult, h5Id, teamTrack, subPage, subAction;
	private final String userLevel,fiveMao;
	
	/**
	 * The order is actionId then pageId, the reverse of StatisticsReporter.report, so callers must
	 * keep the two apart.
	 */
	ReportTask(Context context, String userLevel, String fiveMao, String actionId,
			String pageId, String actionObjective, String actionResult,
			String h5Id, String teamTrack, String subPage, String subAction) {
		this.context = context;
		this.userLevel = userLevel;
		this.fiveMao = fiveMao;
		this.actionId = actionId;
		this.pageId = pageId;
		this.actionObjective = actionObjective;
		this.actionResult = actionResult;
		this.h5Id = h5Id;
		this.teamTrack = teamTrack;
		this.subPage = subPage;
		this.subAction = subAction;
	}

	@Override
	public final void run() {
		StatisticsBean bean = new StatisticsBean();

		
		bean.setTime(DeviceInfo.getCurrentTime(context));
		bean.setRegditTime(DeviceInfo.getStoredUniqueId(context));
		bean.setUserLevel(this.userLevel);
		bean.setFiveMao(this.fiveMao);
		bean.setDID(DeviceInfo.getDeviceFingerprint(context));
		bean.setEquipmentId(DeviceInfo.getOrCreateGuid(context));
		bean.setUserId(DeviceInfo.getAppChannel(context));
		bean.setOsType(DeviceInfo.getPlatformCode());
		
		bean.setOsVersion(DeviceInfo.getOsVersion());
		// TextUtils.isEmpty treats null and "" alike, so both fall back to AppConfig.CHANNEL_NAME;
		// for example, an actionId of "70" is kept as it is.
		bean.setActionId(TextUtils.isEmpty(actionId) ? AppConfig.CHANNEL_NAME
				: actionId);
		bean.setPageId(TextUtils.isEmpty(pageId) ? AppConfig.CHANNEL_NAME
				: pageId);
		bean.setActionObjective(actionObjective);
		bean.setActionResult(actionResult);
		bean.setAppVersion(DeviceInfo.getAppKey());
		bean.setAppChannelId(DeviceInfo.getProductName());

		// If the operator value is "2", the network type is stored instead; any other value, such
		// as "1", is stored as it is.
		String nt = DeviceInfo.getNetworkOperator(context);
		bean.setNetType(("2".equals(nt) ? DeviceInfo.getNetworkType(context)
				: nt));

		bean.setPhoneNum(DeviceInfo.getPhoneNumber(context));
		bean.setImei(DeviceInfo.getImei(context));
		bean.setMac(DeviceInfo.getMacAddress(context));	
		bean.setH5Id(h5Id);
		bean.setTeamTrack(teamTrack);
		bean.setSubPage(subPage);
		bean.setSubAction(subAction);
		
		// 直接存储至本地数据库
		if (StatisticsReporter.store == null) {
			StatisticsReporter.store = SqliteStatisticsStore.getInstance();
		}
		// save catches and prints any exception, so a failed insert loses this event without the
		// caller being told.
		StatisticsReporter.store.save(context, bean);

	}

}
