/*
 * Runs 100 ms after ReplyPanelListener succeeds; it hides the input panel first, then calls send.
 */
package com.oblalio.message.reply;

final class ReplyPanelDelayTask implements Runnable {
	
	final ReplyPanelListener panel;
	
	ReplyPanelDelayTask(ReplyPanelListener panel){
		this.panel=panel;
	}

	@Override
	public void run() {
		panel.activity.hideInputPanel();
		panel.activity.send();
	}

}
