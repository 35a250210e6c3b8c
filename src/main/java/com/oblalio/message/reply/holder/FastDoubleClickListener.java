package com.oblalio.message.reply.holder;

import android.os.SystemClock;
import android.view.View;

import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

/**
 * The voice buttons (1 the speaker key, 2 the voice icon): voice replies are not offered, which a
 * tap says; taps closer than 500 ms count once.
 */
final class FastDoubleClickListener implements View.OnClickListener {

	private static final long MIN_INTERVAL = 500L;

	final BottomInputFragment fragment;
	final int which;
	private long lastClickTime;

	FastDoubleClickListener(BottomInputFragment fragment, int which) {
		this.fragment = fragment;
		this.which = which;
	}

	@Override
	public final void onClick(View view) {
		long now = SystemClock.elapsedRealtime();
		// elapsedRealtime ignores wall-clock changes. lastClickTime starts at 0, and time since
		// boot is far above 500 ms, so the first tap passes.
		if (now - lastClickTime < MIN_INTERVAL || fragment.getActivity() == null) {
			return;
		}
		// Only an accepted tap restarts the window: taps every 300 ms give a toast at 0, 600, 1200
		// ms.
		lastClickTime = now;
		ToastDialogs.showToast(fragment.getActivity(), fragment.getString(R.string.voice_reply_unavailable));
	}
}
