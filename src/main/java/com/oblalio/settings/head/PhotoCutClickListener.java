/*
 * On click, shows the activity's progress indicator, then crops, scales and saves the image on a
 * new CropSaveThread, away from the UI thread.
 */
package com.oblalio.settings.head;

import android.view.View;

final class PhotoCutClickListener implements View.OnClickListener {
	final PhotoCutActivity activity;
	

	PhotoCutClickListener(PhotoCutActivity activity) {
		this.activity=activity;
	}
	
	public final void onClick(View v) {
		PhotoCutActivity.showProgress(activity);
		new CropSaveThread(this).start();
	}
}
