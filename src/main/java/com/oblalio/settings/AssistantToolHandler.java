/*
 * Runs list redraws on the thread the handler was created on. It reaches the tool screen through a
 * weak reference, so a pending message does not keep a finished screen in memory.
 */
package com.oblalio.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Redraws the tool list (message 0), holding the screen weakly.
 */
@SuppressLint("HandlerLeak")
final class AssistantToolHandler extends Handler {
	static final int MSG_REFRESH = 0;

	private final WeakReference activityRef;

	AssistantToolHandler(AssistantToolActivity owner, Activity activity) {
		activityRef = new WeakReference(owner);
	}

	@Override
	public final void handleMessage(Message message) {
		AssistantToolActivity activity = (AssistantToolActivity) activityRef.get();
		// A message is dropped when the screen has been collected or is finishing, when its
		// adapter is not set yet, or when the code is not MSG_REFRESH.
		if (activity != null && !activity.isFinishing() && message.what == MSG_REFRESH && activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
