/*
 * Handles the small-head upload used when uploadType is "0", the first of two uploads. Its
 * progress fills the first part of the shared bar. A network failure goes to
 * HeadUploadRetryRunnable. A good reply stores smallHeadUrl and starts the big-head upload with a
 * fresh bigRetryCount.
 */
package com.oblalio.settings.head;

import android.util.Log;

import com.oblalio.library.callback.ResultCallback;
import com.oblalio.library.util.JsonUtils;

import org.json.JSONObject;

final class HeadUploadCallback implements ResultCallback {
	
	final UpdateHeadActivity activity;
	
	HeadUploadCallback(UpdateHeadActivity activity2) {
		activity=activity2;
	}

	@Override
	public final void onProgress(Long current, Long total, Object tag) {
		// Dividing by totalSize, which counts both files, keeps this part near the first half of
		// the bar: 40000 of 80050 bytes gives 49.
		int i = (int) (current * 100 / activity.totalSize);
		
		Log.d("c_user_head_dialog", "upload_crop_small_head_to_svr pt:" + i);
		
		if ((i <= 100) && (i >= activity.progressPercent))
			activity.sendProgress(i);
	}

	@Override
	public final void onFailure(Object tag){
		activity.runOnUiThread(new HeadUploadRetryRunnable(this));
	}

	@Override
	public final void onSuccess(String result, Object tag) {
		try {
			// An empty reply, a null parse result, cmd "-1" or any exception ends in
			// showUploadError without a retry.
			if (!"".equals(result)) {
				
				JSONObject object = JsonUtils.toJSONObject(result);
				if(object!=null){
					JSONObject jsonObject = null;
					String cmd=object.getString("cmd");
					if (cmd.equals("-1"))
						activity.showUploadError();
					else {
						
						activity.smallUploadSucceeded=false;
						
						jsonObject = object.getJSONObject("content");
						activity.smallHeadUrl = jsonObject.getString("url").toString();
						// Reset so that the big upload gets its own three retries.
						activity.bigRetryCount=0;
						activity.uploadBigHead();
					}
				}else{
					activity.showUploadError();
				}
			}else{
				activity.showUploadError();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			activity.showUploadError();
		} 
	}
}
