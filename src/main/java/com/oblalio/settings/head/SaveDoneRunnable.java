/*
 * Runs on the UI thread after CropSaveThread finishes, hiding the progress indicator and then
 * calling PhotoCutActivity.finishWithResult.
 */
package com.oblalio.settings.head;

final class SaveDoneRunnable implements Runnable {
	final CropSaveThread cropSaveThread;
	
	SaveDoneRunnable(CropSaveThread cropSaveThread) {
		this.cropSaveThread=cropSaveThread;
	}
	
	public final void run() {
		this.cropSaveThread.clickListener.activity.dismissProgress();
		PhotoCutActivity.finishWithResult(this.cropSaveThread.clickListener.activity);
	}
}
