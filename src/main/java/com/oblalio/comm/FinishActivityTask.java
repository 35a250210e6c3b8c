/*
 * Runnable that finishes the activity held by the receiver that posted it.
 */
package com.oblalio.comm;

final class FinishActivityTask implements Runnable {
	
	final FinishActivityReceiver receiver;
	
	FinishActivityTask(FinishActivityReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public final void run() {
		receiver.activity.finish();
	}
	
}
