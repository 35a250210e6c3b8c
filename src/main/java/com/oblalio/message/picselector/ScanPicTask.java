/*
 * Processes a freshly taken camera picture at SelectPicActivity.pendingPicPath while a loading
 * dialog is shown. The orientation fix runs on a background thread. Back on the main thread,
 * single-select mode hands the path to onPicPicked. Multi-select announces the file to the media
 * scanner, adds it to the selection under selectKey and returns the whole selection.
 */
package com.oblalio.message.picselector;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.oblalio.group.dd.R;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.view.LoadingDialog;

/**
 * 拍照完成后处理图片，并返回或加入已选图片
 */
final class ScanPicTask extends AsyncTask {
	final SelectPicActivity activity;
	LoadingDialog progressDialog;

	ScanPicTask(SelectPicActivity activity) {
		super();
		this.activity = activity;
		this.progressDialog = new LoadingDialog(activity.mActivity);
	}

	@Override
	protected final Object doInBackground(Object... paramArrayOfObjects) {
		ImageUtils.fixImageOrientation(SelectPicActivity.pendingPicPath);
		// No bitmap is produced, so onPostExecute always receives null.
		return null;
	}

	@Override
	protected final void onPostExecute(Object bitMap) {
		Bitmap t = (Bitmap)bitMap;
		progressDialog.release();
		if (activity.singleSelect) {
			activity.onPicPicked(SelectPicActivity.pendingPicPath);
		} else {
			try {
				SelectPicActivity.broadcastScanFile(SelectPicActivity.pendingPicPath, activity.getApplicationContext());
				SelectPicActivity.scanFile(SelectPicActivity.pendingPicPath, activity.getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (activity.sendMode) {
				// In send mode the earlier selection for this key is dropped, so the new photo is
				// returned alone.
				SelectPicActivity.removeSelectedPics(activity.selectKey);
			}
			SelectPicActivity.addSelectedPic(activity.selectKey, SelectPicActivity.pendingPicPath);
			activity.returnSelectedPics();
		}
		super.onPostExecute(t);
	}

	@Override
	protected final void onPreExecute() {
		progressDialog.show("\t" + this.activity.getString(R.string.deletechat_clear_loading) + "\t\t");
		super.onPreExecute();
	}
}
