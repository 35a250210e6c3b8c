/*
 * When run, starts the fadeIn animation held by the owning DotLayout.
 */
package com.oblalio.message.reply.view;

final class DotLayoutRunnable implements Runnable {

	final DotLayout owner;
	
	DotLayoutRunnable(DotLayout owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.fadeIn.start();
	}
}
