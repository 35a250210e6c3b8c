package com.oblalio.comm.util;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.library.util.PrefUtil;

public final class AnimationUtil {

	/**
	 * Trims the word and collapses each run of blanks inside it to one space; null gives "".
	 */
	public static String formatKeyword(String word) {
		if (TextUtils.isEmpty(word)) {
			return "";
		}
		return word.trim().replaceAll("\\s+", " ");
	}

	/**
	 * The float window is on unless the user switched it off, which stores "ok" under the
	 * per-user key.
	 */
	public static boolean isFloatWindowOpen(Context context) {
		return TextUtils.isEmpty(PrefUtil.getString(context,
				"float_window_open_status_key" + UserInfo.getUserId(context)));
	}
}
