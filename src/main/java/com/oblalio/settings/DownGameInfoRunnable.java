/*
 * Measures the settings activity's cache size and formats it with FileUtils. It then sends the
 * text to the activity's handler as the obj of a message whose what is 4.
 */
package com.oblalio.settings;

import android.os.Message;

import com.oblalio.comm.util.FileUtils;

final class DownGameInfoRunnable implements Runnable {
	final DownGameSettingAcitivity activity;

	DownGameInfoRunnable(DownGameSettingAcitivity downgamesettingacitivity) {
		activity = downgamesettingacitivity;
	}

	public final void run() {
		Message message;
		String s = FileUtils.formatFileSize(DownGameSettingAcitivity.getCacheSize());
		message = new Message();
		message.what = 4;
		message.obj = s;
		activity.handler.sendMessage(message);
	}
}
