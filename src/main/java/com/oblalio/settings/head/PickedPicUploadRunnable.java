/*
 * Starts the upload on the UI thread once the sizes are known: progress goes to 0, then uploadType
 * "0" starts the two-step upload and "1" the single small one.
 */
package com.oblalio.settings.head;

final class PickedPicUploadRunnable implements Runnable {
	final PickedPicRunnable picRunnable;
	PickedPicUploadRunnable(PickedPicRunnable picRunnable1) {
		picRunnable=picRunnable1;
		
	}
	
	public final void run() {
		picRunnable.activity.sendProgress(0);	
		if ("0".equals(picRunnable.activity.uploadType)) 
			picRunnable.activity.uploadHead();
		else if ("1".equals(picRunnable.activity.uploadType)) 
			picRunnable.activity.uploadSingleHead();
	}
}
