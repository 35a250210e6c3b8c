package com.oblalio.comm.statistics;

/**
 * 页面操作宏定义
 */
public final class ActionCodes {
	
	/********
	 * login
	 *******/
	/** 用户登陆*/
	public static String CODE_101 = "101";
	
	/***************
	 * app launch
	 **************/
	/** app启动*/
	public static String CODE_19 = "19";
	/** app进入后台*/
	public static String CODE_20 = "20";
	
	/***********
	 * 客户端数据统计模块
	 */
	/** 搜索请求*/
	public static String CODE_70 = "70";
	/** 搜索收到结果*/
	public static String CODE_71 = "71";
	/** 搜索点击查看*/
	public static String CODE_75 = "75";
	/** 首页推荐点击展示*/
	public static String CODE_80 = "80";
	/** 首页推荐根据用户select展示*/
	public static String CODE_81 = "81";
	
	/*****************
	 * 客户端数据 推送 模块
	 *****************/
	/** app 客户端推送的到达和确认*/
	public static String CODE_201 = "201";
	
	/***********
	 * 游戏推荐 模块
	 */
	/** 点击浏览推送*/
	public static String CODE_801 = "801";
	/** 在线浏览*/
	public static String CODE_802 = "802";
	
	/*************
	 * 个性化推荐模块
	 *************/
	
	/** 猜你喜欢*/
	public static String CODE_811 = "811";

	/** 热门好游推荐*/
	public static String CODE_812 = "812";
	
	/***********
	 * 视频播放 模块
	 */
	/** 视频开始播放*/
	public static String VIDEO_PLAY = "300";
	/** 播放等待(缓冲)*/
	public static String PLAY_WAITING = "301";
	/** 拖动进度*/
	public static String SEEK = "302";
	/** 进入/退出全屏*/
	public static String FULL_SCREEN = "303";
	/** 贴片广告播放*/
	public static String AD_PLAY = "304";
	
}
