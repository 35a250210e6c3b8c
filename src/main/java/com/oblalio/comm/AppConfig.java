/*
 * Central build and service settings, computed once when this class is first initialized. The
 * version fields come from AppInfo, so AppInfo.setContext must run before any non-constant field
 * here is first read. The URLs are built from those values and from one system property. The
 * mutable flags and keys below are plain static fields shared by the whole process.
 */
package com.oblalio.comm;

public final class AppConfig {
	
	public static final int VERSION_CODE = AppInfo.getVersionCode();
	
	public static final String VERSION_NAME = AppInfo.getVersionName();
	
	public static final String VERSION = VERSION_NAME + "." + VERSION_CODE;
	
	public static final String APP_ID = AppInfo.getAppId();
	
	public static final boolean DEBUG = false;
	
	public static boolean debugFlag = false;
	
	public static boolean enabledFlag = true;
	
	public static final Boolean DEFAULT_FALSE = false;
	
	/**
	 * DEFAULT_FALSE is false, so every ternary here picks its second branch. All four base URL
	 * fields read the same "api.base.url" property, so setting it replaces the plain, HTTPS and
	 * web bases with one value.
	 */
	public static final String BASE_URL = System.getProperty("api.base.url", DEFAULT_FALSE ? "http://test.api.service.example/" : "http://api.service.example/");
	
	public static final String BASE_URL_HTTPS = System.getProperty("api.base.url", DEFAULT_FALSE ? "https://test.api.service.example/" : "https://api.service.example/");
	
	public static final String WEB_URL = System.getProperty("api.base.url", "http://www.service.example/");
	
	public static final String WEB_URL_HTTPS = System.getProperty("api.base.url", "https://www.service.example/");
	
	public static final String GUIDE_IMG_ZIP_URL = BASE_URL + VERSION_NAME + "/pic.x/zip/guide_img_res.zip";
	
	public static final String SKILLS_VIDEO_URL = WEB_URL_HTTPS + "game.skills/video/";
	
	public static final String API_URL = BASE_URL + VERSION_NAME + '/';
	
	public static final String API_URL_HTTPS = BASE_URL_HTTPS + VERSION_NAME + '/';
	
	public static final String VERSION_URL = API_URL + "apk/version.txt";
	
	public static final String BBS_INFO_URL = WEB_URL + "events/bbs/info/index.php?mid=";
	
	public static final String FAIRGROUND_SPECIAL_URL = DEFAULT_FALSE ? "http://web.service.example/web.app/fairground_test/zt/?special_id=" : "http://web.service.example/web.app/fairground/zt/?special_id=";
	
	public static final String FAIRGROUND_VIDEO_URL=DEFAULT_FALSE? "http://web.service.example/web.app/fairground_test/video_info/?video_id=":"http://web.service.example/web.app/fairground/video_info/?video_id=";
	
	public static final String FAIRGROUND_USER_URL=DEFAULT_FALSE? "http://web.service.example/web.app/fairground_test/user_info/?upuserid=":"http://web.service.example/web.app/fairground/user_info/?upuserid=";
	
	/**
	 * In milliseconds: 10 * 60 * 1000 is 600000, ten minutes.
	 */
	public static final Integer CACHE_TIMEOUT = 10 * 60 * 1000;
	
	public static final Integer CONNECT_TIMEOUT = 5 * 1000;
	
	/**
	 * In bytes: 300 * 1024 * 1024 is 314572800, which still fits in an int.
	 */
	public static final Integer MAX_CACHE_SIZE = 300 * 1024 * 1024;
	
	public static String CHANNEL_ID_KEY = "CHANNEL_ID";
	
	public static String H5_ID_KEY = "H5_ID";
	
	public static String EQUIPMENT_ID_KEY="EQUIPMENT_ID";
	
	public static String EQUIPMENT_IMEI_KEY="EQUIPMENT_IMEI";
	
	public static String EQUIPMENT_MAC_KEY = "EQUIPMENT_MAC";
	
	public static String REGISTER_TIME_KEY = "REGISTER_TIME";
	
	public static String appIdValue = APP_ID;
	
	public static String FLAG_VALUE = "2";
	
	public static String CHANNEL_NAME = "na";
	
	public static String APP_NAME = "weme";
	
	/**
	 * Source tag of the shares made from the video player.
	 */
	public static String shareSource = "video";
	
	/**
	 * Whether a pre-roll video ad that is not cached yet is streamed.
	 */
	public static boolean onlineAdEnabled = true;
	
	public static String STAT_DOWNLOAD_SHOW = "download_show";
	
	public static String TAG = "";
	
	public static String currentTag = "";
	
	public static String refreshSource = "";
	
	public static boolean TINT_STATUSBAR = true;
	
}
