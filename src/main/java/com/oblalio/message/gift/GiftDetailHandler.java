/*
 * Applies download events to the detail page's download widgets. Message 0 carries a DownloadInfo
 * whose total and completed sizes set the progress bar. Message 1 replaces the holder's info and
 * redraws the button. Message 2 carries an Integer error code, which is shown as a toast before
 * the info is cleared, the button is redrawn and the hint is reset. The referenced page arrives as
 * father, and nothing happens when it is null.
 */
package com.oblalio.message.gift;

import android.os.Message;
import android.view.View;

import com.oblalio.comm.util.WeakReferenceHandler;
import com.oblalio.game.download.DownloadButtonHelper;
import com.oblalio.game.download.model.DownloadInfo;
import com.oblalio.group.dd.R;

final class GiftDetailHandler extends WeakReferenceHandler {
	final GiftDetailActivity activity;
	GiftDetailHandler(GiftDetailActivity activity,GiftDetailActivity object) {
		super(object);
		this.activity = activity;
	}

	@Override
	protected final void onMessage(Message msg, Object father) {
		GiftDetailActivity outer = (GiftDetailActivity) father;
		if (outer == null) {
			return;
		}
		switch (msg.what) {
		case 0: {//下载进度
			DownloadInfo info = (DownloadInfo) msg.obj;
				activity.downloadProgressBar.setVisibility(View.VISIBLE);
				// The sizes are used directly as maximum and progress; for example, 200 of 800
				// shows a quarter-full bar.
				activity.downloadProgressBar.setMax(info.getTotalSize());
				activity.downloadProgressBar.setProgress(info.getCompleteSize());
			break;
		}
		case 1: {//下载状态变化
			// Messages 1 and 2 need downloadTask to have been created by bindDownloadInfo.
			activity.downloadTask.info = (DownloadInfo) msg.obj;
			DownloadButtonHelper.showDownloadButton(outer.getApplicationContext(), activity.downloadTask);
			break;
		}
		case 2: { // 下载错误
			int errorCode = (Integer) msg.obj;
			DownloadButtonHelper.showErrorToast(activity.activity.getApplicationContext(), errorCode);
			activity.downloadTask.info = null;
			DownloadButtonHelper.showDownloadButton(outer.getApplicationContext(), activity.downloadTask);
			activity.downloadHintView.setText(R.string.gift_down_tv);
			break;
		}
		}
	}
}
