/*
 * Passes UI messages to PhotoPreviewActivity, holding the activity only through a weak reference;
 * a message is dropped once the activity is collected or finishing, and only what value 1 reaches
 * handleUiMessage.
 */
package com.oblalio.message.photo_preview.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 
 * 类  描 述：处理预览中的UI消息
 */
final class PreviewHandler extends Handler {

	private final WeakReference activityRef;


	public PreviewHandler(Activity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		PhotoPreviewActivity activity = (PhotoPreviewActivity) activityRef.get();

		if ((activity != null) && (!activity.isFinishing())) { 
			switch (msg.what) {

			case 1:
				activity.handleUiMessage();
				break;
			}
		}
	}
}
