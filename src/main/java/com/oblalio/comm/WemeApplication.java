/*
 * Process start-up. onCreate stores the application context and hands it to AppInfo, then starts
 * AppInitTask on the thread pool. It derives screen-based sizes into static fields of ImageUtils,
 * GameDetailActivity and VideoDetailActivity, and configures the image loader. It then runs
 * StartupTimerTask, creates the memory cache and starts the message post service. The
 * ActivityLifecycleCallbacks methods only log each event. activityResumed is set true by both base
 * activities on resume.
 */
package com.oblalio.comm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.oblalio.comm.delegate.api.AppDelegate;
import com.oblalio.comm.delegate.impl.DefaultAppDelegate;
import com.oblalio.comm.media.config.MediaConfig;
import com.oblalio.comm.statistics.broadcast.HomeWatcherReceiver;
import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.ImageLoaderHelper;
import com.oblalio.game.detail.GameDetailActivity;
import com.oblalio.jni.notify.c_notify;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.StorageUtils;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.video.VideoDetailActivity;
import com.oblalio.message.services.MessagePostServices;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class WemeApplication extends Application implements Application.ActivityLifecycleCallbacks {
	
	public static Context appContext;
	
	private static final String LIFECYCLE_TAG = WemeApplication.class.getSimpleName() + "#LIFECYCLE";
	
	private static final String TAG = WemeApplication.class.getSimpleName();
	
	public static AppDelegate appDelegate = new DefaultAppDelegate();
	
	public static LruCache memoryCache;
	
	public static boolean flag = false;
	
	public static boolean activityResumed = true;
	
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		// Base for the "timeN" log lines, each showing milliseconds elapsed since this point.
		startTime = System.currentTimeMillis();
		// Must come before the first use of AppConfig's version fields, which AppInfo computes
		// from this context.
		AppInfo.setContext(this.getApplicationContext());
		// DEBUG is a compile-time constant, so this read does not initialize AppConfig.
		boolean debug = AppConfig.DEBUG;
		AppLog.logInfo(TAG, "", "time1 " + (System.currentTimeMillis() - startTime));
		// Tinting is turned off for this device model before any activity reads the flag.
		if("vivoy23l".equals(CommonUtils.getDeviceModel())) {
			AppConfig.TINT_STATUSBAR = false;
		}
		AppLog.logInfo(TAG, "", "time2 " + (System.currentTimeMillis() - startTime));
		new AppInitTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		AppLog.logInfo(TAG, "", "time3 " + (System.currentTimeMillis() - startTime));
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		// screenScale takes the shorter side and screenLongSide the longer, so the values match in
		// portrait and landscape; for 1080 x 1920, screenScale is 1080.
		ImageUtils.screenScale = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
		ImageUtils.screenLongSide = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
		ImageUtils.fullWidth = ImageUtils.screenScale;
		// 0.5625 is 9/16, so a width of 1080 gives 1080 * 0.5625 = 607.5, cast down to 607.
		ImageUtils.fullVideoHeight = (int) (ImageUtils.fullWidth * 0.5625f);
		// Same ratio after removing 32 dp of width; if dpToPx(32f) gives 96, (1080 - 96) * 0.5625
		// = 553.5 becomes 553.
		ImageUtils.paddedVideoHeight = (int) ((ImageUtils.fullWidth - CommonUtils.dpToPx(this, 32f)) * 0.5625f);
		// Two columns share the width left after 34 dp; the following lines derive their heights
		// from this width.
		ImageUtils.halfItemWidth = (ImageUtils.screenScale - CommonUtils.dpToPx(this, 34f)) / 2;
		ImageUtils.halfItemHeight = (int) (ImageUtils.halfItemWidth * 0.5625f);
		ImageUtils.halfItemShortHeight = (int) (ImageUtils.halfItemWidth * 0.39375f);
		// Three columns share the width left after 58 dp.
		ImageUtils.thirdItemWidth = (ImageUtils.screenScale - CommonUtils.dpToPx(this, 58f)) / 3;
		ImageUtils.thirdItemHeight = (int) (ImageUtils.thirdItemWidth * 1.4271f);
		ImageUtils.bannerWidth = ImageUtils.screenScale - CommonUtils.dpToPx(this, 26f);
		ImageUtils.bannerHeight = (int) (ImageUtils.bannerWidth * 0.23f);
		ImageUtils.initScreenSizes(this);
		AppLog2.info("videoHeight: " + (ImageUtils.screenScale * 0.5625f));
		// Header height is the 9:16 video height plus 208 dp; the expanded height adds another 44
		// dp.
		GameDetailActivity.defaultHeaderHeight = ((int) (ImageUtils.screenScale * 0.5625f) + CommonUtils.dpToPx(this, 208f));
		GameDetailActivity.expandedHeaderHeight = GameDetailActivity.defaultHeaderHeight + CommonUtils.dpToPx(this, 44f);
		// Same scheme with 40 dp below the video, plus 44 dp when full.
		VideoDetailActivity.headerHeightDefault = ((int) (ImageUtils.screenScale * 0.5625f) + CommonUtils.dpToPx(this, 40f));
		VideoDetailActivity.headerHeightFull = VideoDetailActivity.headerHeightDefault + CommonUtils.dpToPx(this, 44f);
		AppLog.logInfo(TAG, "", "time4 " + (System.currentTimeMillis() - startTime));
		Context applicationContext = this.getApplicationContext();
		// The disk cache directory is named by StorageUtils.getCacheDirName, and
		// UnlimitedDiskCache puts no size limit on it.
		File imageCacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(applicationContext, StorageUtils.getCacheDirName());
		// LIFO serves the most recently requested images first;
		// denyCacheImageMultipleSizesInMemory keeps one decoded size per image URI in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(applicationContext)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(ImageLoaderHelper.getImageCache())
				.diskCache(new UnlimitedDiskCache(imageCacheDir))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
		L.writeDebugLogs(AppConfig.DEBUG);
		// DEBUG is the constant false, so the StrictMode policies are not installed.
		if(AppConfig.DEBUG) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectAll().penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectAll().penaltyLog().build());
		}
		AppLog.logInfo(TAG, "", "time5 " + (System.currentTimeMillis() - startTime));
		this.getApplicationContext();
		Timer timer = new Timer();
		TimerTask task = new StartupTimerTask(this);
		// The Timer runs the task on its own thread after 2000 ms, and the next line also runs it
		// once right away on this thread.
		timer.schedule(task, 1 * 2000);
		task.run();
		AppLog.logInfo(TAG, "", "time6 " + (System.currentTimeMillis() - startTime));
		// With LruCache's default sizeOf, each entry counts as 1, so the cache holds at most 32
		// entries.
		memoryCache = new LruCache(32);
		MediaConfig.density = this.getApplicationContext().getResources().getDisplayMetrics().density;
		AppLog.logInfo(TAG, "", "oncreate end " + (System.currentTimeMillis() - startTime));
		// The sender of posts and replies waits for send requests from here on.
		startService(new Intent(this, MessagePostServices.class));
		c_notify.notify_ini_ex(getApplicationContext());
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		boolean debug = AppConfig.DEBUG;
	}
	
	private long startTime;
	
	// Listens for system dialogs being closed, e.g. by the home key.
	static void registerHomeWatcher(WemeApplication application) {
		IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		application.registerReceiver(new HomeWatcherReceiver(), filter);
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		AppLog.logInfo(LIFECYCLE_TAG, "", "onCreated # " + activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		AppLog.logInfo(LIFECYCLE_TAG, "", "onStarted # " + activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		AppLog.logInfo(LIFECYCLE_TAG, "", "onResumed # " + activity.hasWindowFocus() + "," + activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		AppLog.logInfo(LIFECYCLE_TAG, "", "onPaused # " + activity.hasWindowFocus() + "," + activity);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		AppLog.logInfo(LIFECYCLE_TAG, "", "onStopped # " + activity.hasWindowFocus() + "," + activity);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		AppLog.logInfo(LIFECYCLE_TAG, "", "onSaveInstanceState # " + activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		AppLog.logInfo(LIFECYCLE_TAG, "", "onDestroyed # " + activity);
	}
	
}
