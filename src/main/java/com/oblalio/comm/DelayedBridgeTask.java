package com.oblalio.comm;

/**
 * Closes the bridge 300 ms after a "2" start, once the screen it opened over has come up.
 */
final class DelayedBridgeTask implements Runnable {
	
	final TransparentBridgeActivity activity;
	
	DelayedBridgeTask(TransparentBridgeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// This only finishes the activity; the 300 ms delay is set by whoever posts the task.
		activity.finish();
	}
	
}
