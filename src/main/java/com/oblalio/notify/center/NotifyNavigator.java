package com.oblalio.notify.center;

import android.app.Activity;
import android.content.Intent;

import com.oblalio.notify.activity.NotifyItemFragmentActivity;

/**
 * 通知栏列表跳转页面
 */
public final class NotifyNavigator {

	/**
	 * enterType is passed on as a String extra, so the receiving activity has to read it with
	 * getStringExtra.
	 */
	public static void startItemActivity(Activity activity, String enterType) {
		Intent itemIntent = new Intent(activity, NotifyItemFragmentActivity.class);
		itemIntent.putExtra("enterType", enterType);
		activity.startActivity(itemIntent);
	}
	
}
