package com.oblalio.comm.statistics.report;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.statistics.bean.StatisticsBean;
import com.oblalio.comm.statistics.store.sqlite.SqliteStatisticsStore;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.home.utils.TaskExecutor;
import com.oblalio.message.callback.StatisticsReportCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sends the stored events (up to 1000, oldest first) to buildUrl(800, 800) as the JSON array
 * "statistics"; StatisticsReportCallback deletes the rows the server acknowledges, and the next
 * batch follows while rows are left. One upload runs at a time; one left unanswered for 30 s
 * no longer holds the next back.
 */
final class StatisticsUploadTask implements Runnable {

	static long uploadStartedAt = 0;

	private final Context context;

	StatisticsUploadTask(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		if (System.currentTimeMillis() - uploadStartedAt < 30000) {
			return;
		}
		ArrayList pending = SqliteStatisticsStore.getInstance().loadPending(context);
		if (pending.isEmpty()) {
			return;
		}
		JSONArray events = new JSONArray();
		try {
			for (Object item : pending) {
				events.put(toJson((StatisticsBean) item));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		uploadStartedAt = System.currentTimeMillis();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("statistics", events.toString());
		HttpHelper.request(context, RequestUtils.buildUrl(800, 800), params,
				new StatisticsReportCallback(new BatchCallback(context, pending.size()), context));
	}

	static JSONObject toJson(StatisticsBean bean) throws JSONException {
		return new JSONObject()
				.put("id", bean.getLocalId()).put("time", bean.getTime()).put("regditTime", bean.getRegditTime())
				.put("userLevel", bean.getUserLevel()).put("DID", bean.getDID()).put("equipmentId", bean.getEquipmentId())
				.put("userId", bean.getUserId()).put("osType", bean.getOsType()).put("osVersion", bean.getOsVersion())
				.put("actionId", bean.getActionId()).put("pageId", bean.getPageId()).put("h5Id", bean.getH5Id())
				.put("actionObjective", bean.getActionObjective()).put("actionResult", bean.getActionResult())
				.put("appVersion", bean.getAppVersion()).put("appChannelId", bean.getAppChannelId())
				.put("netType", bean.getNetType()).put("phoneNum", bean.getPhoneNum()).put("fiveMao", bean.getFiveMao())
				.put("IMEI", bean.getImei()).put("Mac", bean.getMac()).put("team_track", bean.getTeamTrack())
				.put("subPage", bean.getSubPage()).put("subAction", bean.getSubAction());
	}

	/**
	 * Ends the upload; a full batch on success means more rows may wait, so the next one is queued.
	 */
	static final class BatchCallback implements ResultCallback {

		private final Context context;

		private final int count;

		BatchCallback(Context context, int count) {
			this.context = context;
			this.count = count;
		}

		@Override
		public final void onSuccess(Object data) {
			uploadStartedAt = 0;
			if (count >= 1000) {
				TaskExecutor.getExecutor().execute(new StatisticsUploadTask(context));
			}
		}

		@Override
		public final void onFailure(Object data) {
			uploadStartedAt = 0;
		}
	}
}
