/*
 * Entry point for recording page actions. Each report overload ends in the eleven-argument one,
 * which queues a ReportTask on TaskExecutor and then sends a broadcast. The shorter overloads fill
 * the arguments they omit with AppConfig.CHANNEL_NAME. The realtime reporter is used only when
 * both AppConfig.DEFAULT_FALSE and AppConfig.DEBUG are true. The package-private store field is
 * shared with ReportTask, which creates it on first use.
 */
package com.oblalio.comm.statistics.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.statistics.realtime.RealtimeReporter;
import com.oblalio.comm.statistics.store.sqlite.SqliteStatisticsStore;
import com.oblalio.home.utils.TaskExecutor;

/**
 * 统计 上报
 */
@SuppressLint("InflateParams")
public final class StatisticsReporter {

	/* 上报控制 */
	public static boolean enabled = false;
	
	
	/* 团队追踪字段 */
	public static String reportTag = "";
	/**
	 * Filled lazily by ReportTask.run with SqliteStatisticsStore.getInstance().
	 */
	static SqliteStatisticsStore store;



	private static RealtimeReporter realtimeReporter = null;
	private static boolean realtimeEnabled = false;

	/**
	 * Argument order is pageId then actionId; ReportTask's constructor takes them the other way
	 * round, and this call maps them by name.
	 */
	public static void report(Context context, String pageId, String actionId, String subPage,
			String subAction, String teamTag, String h5Id, String actionObjective, String actionResult,String userLevel,String fiveMao) {

		// The task may run later, so only the application context is passed on and the caller's
		// own context is not kept by it.
		final Context appContext = context.getApplicationContext();
		TaskExecutor.getInstance().execute(
				new ReportTask(appContext, userLevel, fiveMao, actionId, pageId, actionObjective, actionResult, h5Id,teamTag, subPage, subAction));

		if (AppConfig.DEFAULT_FALSE) {

			if (AppConfig.DEBUG) {

				// Created once and reused on later calls; the null check that follows is always
				// true after this step.
				if (realtimeReporter == null) {
					realtimeReporter = new RealtimeReporter(appContext);
				}
				if (realtimeReporter != null) {
					realtimeReporter.report(pageId, actionId, subPage, subAction, teamTag, h5Id,
							userLevel, fiveMao);
				}
			}
		}

		
		// Sent right after queuing and without waiting for the task, so a receiver cannot count on
		// the row already being saved.
		Intent i=new Intent("com.oblalio.group.dd.immediately_report_ation");
		appContext.sendBroadcast(i);
		
	}

	public static void report(Context context, String pageId, String actionId, String subPage, String subAction, String teamTag, String h5Id, String actionObjective, String actionResult) {

		// userLevel and fiveMao both default to AppConfig.CHANNEL_NAME.
		report(context, pageId, actionId, subPage, subAction, teamTag, h5Id, actionObjective, actionResult,AppConfig.CHANNEL_NAME,AppConfig.CHANNEL_NAME);
	}
	public static void report(Context context, String pageId, String actionId, String subPage, String subAction, String teamTag, String h5Id) {
		
		// actionObjective, actionResult, userLevel and fiveMao all default to
		// AppConfig.CHANNEL_NAME.
		report(context, pageId, actionId, subPage, subAction, teamTag, h5Id, AppConfig.CHANNEL_NAME,AppConfig.CHANNEL_NAME,AppConfig.CHANNEL_NAME,AppConfig.CHANNEL_NAME);
	}
	
}
