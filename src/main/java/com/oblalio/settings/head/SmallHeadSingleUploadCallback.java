/*
 * Handles the single small-head upload used when uploadType is "1". Each progress report records
 * lastProgress and, while no retry has happened, schedules an UploadProgressCheckRunnable 10
 * seconds later to catch a stalled upload. A reply with status 0 and an http URL finishes through
 * handler message 2; every other outcome shows the error.
 */
package com.oblalio.settings.head;

import android.util.Log;

import com.oblalio.comm.util.RequestUtils;
import com.oblalio.library.callback.ResultCallback;

import org.json.JSONObject;

final class SmallHeadSingleUploadCallback implements ResultCallback {
	
	final UpdateHeadActivity activity;
	
	SmallHeadSingleUploadCallback(UpdateHeadActivity activity1) {
		activity=activity1;
	}

	@Override
	public final void onProgress(Long current, Long total, Object tag) {
		
		if (activity.selectedPicSize != 0) {
			// Progress is based on this file alone: 20000 of 40000 bytes gives 50.
			int i = (int) (current * 100 / activity.selectedPicSize);
			
			activity.lastProgress=i;
			
			// Once smallRetryCount is above 0, no further checks are scheduled.
			if(activity.smallRetryCount == 0)
				activity.handler.postDelayed(new UploadProgressCheckRunnable(this), 10000);
			
			Log.d("c_user_head_dialog", "upload_crop_small_head_to_svr_single pt:" + i);
			
			if ((i <= 100) && (i >= activity.progressPercent))
				activity.sendProgress(i);
		}
	}
	
	
	@Override
	public final void onFailure(Object tag){
		activity.showUploadError();
	}
	
	@Override
	public final void onSuccess(String result, Object tag) {
		try {
			if (!"".equals(result)) {
				JSONObject object = new JSONObject(result);
				// A reply without a status counts as status 0.
				if (object.optInt("status", 0) == 0) {
					// Set before the URL is read, so the stall check and later upload calls treat
					// the upload as done even if the URL turns out not to be http.
					activity.smallUploadSucceeded = true;
					JSONObject content = object.getJSONObject("content");
					activity.smallHeadUrl = content.getString("url").toString();
					
					if (RequestUtils.isHttpUrl(activity.smallHeadUrl)) {
						activity.handler.sendEmptyMessage(2);
					} else{
						activity.showUploadError();
					}
				} else { 
					activity.showUploadError();
				}
			} else {
				activity.showUploadError();
			}
		} catch (Exception e) {
			activity.showUploadError();
		}
	}
}
