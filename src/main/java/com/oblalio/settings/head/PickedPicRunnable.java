/*
 * Runs on the executor after a picture is picked. It records the path as both the small and the
 * big upload source, reads the file sizes and sets totalSize. It then posts the start of the
 * upload to the UI thread.
 */
package com.oblalio.settings.head;

import java.io.File;

final class PickedPicRunnable implements Runnable {
	
	
	final UpdateHeadActivity activity;
	
	private final String path;
	
	
	PickedPicRunnable(UpdateHeadActivity activity1,String string) {
		activity=activity1;
		path=string;
	}
	
	public final void run() {
		activity.selectedPicPath = path;
		activity.bigPicPath = path;
		if (!"".equals(activity.selectedPicPath)) {
			if (activity.selectedPicPath != null && !"".equals(activity.selectedPicPath)) {
			    File file = new File(activity.selectedPicPath);
			    activity.totalSize = 0;
			    // If the file is missing, the size from before is kept.
			    if (file.exists()){
			    	activity.selectedPicSize = file.length(); 
			    }
				}	
					
			if (activity.bigPicPath != null && !"".equals(activity.bigPicPath)) {
			    File file = new File(activity.bigPicPath);
			    if (file.exists()){
			    	activity.bigPicSize = file.length(); 
			    }
			}	
					
			// The extra 50 keeps totalSize above zero, so the progress divisions never divide by
			// zero; a 40000-byte file gives 80050.
			activity.totalSize = activity.selectedPicSize + activity.bigPicSize + 50; 
			
			activity.runOnUiThread(new PickedPicUploadRunnable(this));
		
		} else {
			activity.runOnUiThread(new PickedPicErrorRunnable(this));
		}
	}
}
