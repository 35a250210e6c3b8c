package com.oblalio.notify.center;

/**
 * 通知栏获取单例工厂
 */
public final class NotifyFactory {
	
	public static NotifyStore getNotifyModel() {
		return NotifyModelHolder.model;
	}
	
	public static NotifyApi getNotifyManager() {
		return NotifyManagerHolder.manager;
	}
	
	public static NotificationHelper getNotifyHandler() {
		return NotifyHandlerHolder.handler;
	}
	
}
