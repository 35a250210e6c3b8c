/*
 * Helpers for finding the Activity behind a Context and for storing playback positions per URL in
 * private shared preferences.
 */
package com.oblalio.comm.media;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.oblalio.comm.util.AppLog2;

public final class ContextUtils {

	public static Activity getActivity(Context paramContext) {
		Activity act = null;
		Context ctx = paramContext;

		// Unwraps ContextWrapper layers until an Activity appears; returns null for a null context
		// or for a non-wrapper that is not an Activity.
		while (true) {
			if (ctx == null) break;
			if (ctx instanceof Activity) {
				act = (Activity) ctx;
				break;
			}
			if ((ctx instanceof ContextWrapper)) {
				ctx = ((ContextWrapper) ctx).getBaseContext();
			} else {
				break;
			}
		}
		return act;
	}

	/**
	 * 保存播放记录
	 */
	public static void saveProgress(Context context, String url, int progress) {
		if (BaseVideoPlayer.isRememberProgress) {
			AppLog2.info("saveProgress: " + progress + "   url: " + url);

			SharedPreferences.Editor mEditor = context.getSharedPreferences("JCVD_PROGRESS",
					Context.MODE_PRIVATE).edit();
			mEditor.putInt(url, progress);
			// commit writes synchronously on the calling thread; a later save for the same URL
			// overwrites the value.
			mEditor.commit();
		}
	}
}
