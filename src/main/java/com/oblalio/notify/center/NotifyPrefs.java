package com.oblalio.notify.center;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.library.util.PrefUtil;

public final class NotifyPrefs {

	// 通知数量
	public static int getNotifyNumber(Context context) {
		int count = 0;
		String key = "notitfy_number_key" + UserInfo.getUserId(context);
		String value = PrefUtil.getString(context, key);
		if (!TextUtils.isEmpty(value)) {
			int temp = Integer.parseInt(value);
			count = temp >= 0 ? temp : 0;
		}
		return count;
	}

	public static void setNotifyNumber(Context context, int count) {
		String key = "notitfy_number_key" + UserInfo.getUserId(context);
		PrefUtil.putString(context, key, new StringBuilder(String.valueOf(count)).toString());
	}

	/**
	 * These groupings are not the same as the branch groups in NotifyTask; 1003 counts here as a
	 * game type, not a friend type.
	 */
	public static boolean isFriendType(String type) {
		return "1001".equals(type) || "1002".equals(type);
	}

	public static boolean isGameType(String type) {
		return "1003".equals(type) || "1004".equals(type) || "1005".equals(type);
	}

	public static boolean isVideoType(String type) {
		return "1000".equals(type);
	}

	// 通知对应金币数量
	public static int getGadaCoinNumber(Context context) {
		int count = 0;
		String key = "notitfy_gadacoin_number_key" + UserInfo.getUserId(context);
		String value = PrefUtil.getString(context, key);
		if (!TextUtils.isEmpty(value)) {
			int temp = Integer.parseInt(value);
			count = temp >= 0 ? temp : 0;
		}
		return count;
	}

	public static void setGadaCoinNumber(Context context, int number) {
		String key = "notitfy_gadacoin_number_key" + UserInfo.getUserId(context);
		PrefUtil.putString(context, key, new StringBuilder(String.valueOf(number)).toString());
	}

	/**
	 * The unread notices that light the red dot of the "me" tab.
	 */
	public static int getNotifyStatus(Context context) {
		return getNotifyNumber(context);
	}

	/**
	 * The unread coin notices, which light the same dot when there are no other notices.
	 */
	public static int getMessageStatus(Context context) {
		return getGadaCoinNumber(context);
	}
}
