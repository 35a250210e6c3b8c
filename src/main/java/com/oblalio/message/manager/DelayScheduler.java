package com.oblalio.message.manager;

import android.os.Handler;
import android.os.Looper;

import com.oblalio.comm.callback.CompletionCallback;

/**
 * Runs a callback on the main thread once delayMs has passed since the time now.
 */
public final class DelayScheduler {

	/**
	 * Bound to the main looper, so callbacks run on the UI thread from whatever thread schedules
	 * them.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void schedule(long now, long delayMs, CompletionCallback callback) {
		// Counted from now, not from this call. Example: now 1000, delay 500, clock 1200 waits 300
		// ms. A deadline already past waits 0.
		long wait = Math.max(0L, now + delayMs - System.currentTimeMillis());
		handler.postDelayed(new DelayedRun(callback), wait);
	}

	static final class DelayedRun implements Runnable {
		private final CompletionCallback callback;

		DelayedRun(CompletionCallback callback) {
			this.callback = callback;
		}

		@Override
		public void run() {
			callback.onComplete();
		}
	}
}
