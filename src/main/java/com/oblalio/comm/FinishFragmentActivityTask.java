/*
 * Runnable that finishes the fragment activity of the receiver that posted it.
 */
package com.oblalio.comm;

final class FinishFragmentActivityTask implements Runnable {
	
	final FinishFragmentActivityReceiver receiver;
	
	FinishFragmentActivityTask(FinishFragmentActivityReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public final void run() {
		receiver.activity.finish();
	}
	
}
