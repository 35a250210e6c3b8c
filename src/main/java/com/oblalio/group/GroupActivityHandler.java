/*
 * Handler that applies download messages to the activity's views: 0 shows the progress bar with
 * the total and completed sizes, 1 stores the new DownloadInfo and redraws the download button, 2
 * toasts the error code, clears the stored info and redraws the button.
 */
package com.oblalio.group;

import android.os.Message;
import android.view.View;

import com.oblalio.comm.util.WeakReferenceHandler;
import com.oblalio.game.download.DownloadButtonHelper;
import com.oblalio.game.download.model.DownloadInfo;

final class GroupActivityHandler extends WeakReferenceHandler {

	final GroupActivity activity;

	GroupActivityHandler(GroupActivity activity, GroupActivity reference) {
		super(reference);
		this.activity = activity;
	}

	@Override
	protected final void onMessage(Message msg, Object reference) {
		GroupActivity activity = (GroupActivity) reference;
		// A message is handled only while the reference given to onMessage is non-null; the views
		// themselves are reached through the activity field.
		if (activity != null) {
			switch (msg.what) {
			case 0: {
				DownloadInfo info = (DownloadInfo) msg.obj;
				this.activity.downloadProgress.setVisibility(View.VISIBLE);
				this.activity.downloadProgress.setMax(info.getTotalSize());
				this.activity.downloadProgress.setProgress(info.getCompleteSize());
				break;
			}

			case 1: {
				this.activity.downloadButtonInfo.info = (DownloadInfo) msg.obj;        //更新downloadGuide的downloadInfo
				DownloadButtonHelper.showDownloadButton(activity.getApplicationContext(), this.activity.downloadButtonInfo);
				break;
			}

			case 2: {
				int errorCode = (Integer) msg.obj;
				DownloadButtonHelper.showErrorToast(this.activity.activity.getApplicationContext(), errorCode);
				this.activity.downloadButtonInfo.info = null;
				DownloadButtonHelper.showDownloadButton(activity.getApplicationContext(), this.activity.downloadButtonInfo);
				break;
			}

			default:
				break;
			}
		}
	}
}
