/*
 * Runs on the UI thread when the scaled bitmap is null or recycled, showing crop_show_save_fail as
 * a toast; SaveDoneRunnable still follows.
 */
package com.oblalio.settings.head;

import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

final class SaveFailToastRunnable implements Runnable {
	final CropSaveThread cropSaveThread;
	
	SaveFailToastRunnable(CropSaveThread cropSaveThread) {
		this.cropSaveThread=cropSaveThread;
	}
	
	//保存图片失败提示
	public final void run() {
		ToastDialogs.showToast(cropSaveThread.clickListener.activity, this.cropSaveThread.clickListener.activity.getString(R.string.crop_show_save_fail));
	}
}
