/*
 * Handles a tap on the camera cell of the picture grid. If nine pictures are already selected
 * under the holder's folder key, it only shows the limit toast. Otherwise it builds a new .jpeg
 * path, stores it in SelectPicActivity.pendingPicPath and starts the system camera with that file
 * as the capture output.
 */
package com.oblalio.message.picselector.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.picselector.SelectPicActivity;
import com.oblalio.view.ToastDialogs;

import java.io.File;

final class CameraClickListener implements View.OnClickListener {
	private final CameraItemHolder holder;

	CameraClickListener(CameraItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// 选择图片个数过多弹框不显示照相
		if (SelectPicActivity.getSelectedPics(holder.folderKey) != null && SelectPicActivity.getSelectedPics(holder.folderKey).size() == 9) {
			ToastDialogs.showToast(
					holder.context,
					holder.context.getResources().getString(
							R.string.message_input_pic_nums_tips,
							9));
		} else {

			// The generated id gives each capture its own file name, and the leading slash joins
			// it to the folder path.
			String filename = "/" + CommonUtils.generateId() + ".jpeg";

			// A non-empty cameraFolder takes priority; otherwise the photo goes into
			// currentFolder.
			if (!TextUtils.isEmpty(SelectPicActivity.cameraFolder)) {
				SelectPicActivity.pendingPicPath = new StringBuilder(
						SelectPicActivity.cameraFolder).append(filename)
						.toString();
			} else {
				SelectPicActivity.pendingPicPath = new StringBuilder(
						SelectPicActivity.currentFolder).append(filename)
						.toString();
			}

			// 调用系统相机，照片保存到 pendingPicPath
			Activity activity = (Activity) holder.context;
			String picPath = SelectPicActivity.pendingPicPath;
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra("output", Uri.fromFile(new File(picPath)));
			// The cast assumes the holder's context is an Activity, which receives the camera
			// result under request code 31.
			activity.startActivityForResult(intent, 31);
		}
	}
}
