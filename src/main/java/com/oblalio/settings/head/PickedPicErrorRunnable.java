/*
 * Posted to the UI thread when the picked path is empty, where it reports the upload error.
 */
package com.oblalio.settings.head;

final class PickedPicErrorRunnable implements Runnable{

	final PickedPicRunnable picRunnable;
	
	PickedPicErrorRunnable(PickedPicRunnable picRunnable) {
		this.picRunnable=picRunnable;
	}
	
	@Override
	public void run() {
		picRunnable.activity.showUploadError();
	}
}
