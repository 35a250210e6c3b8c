/*
 * Receives the progress and result of the big-head upload, which UpdateHeadActivity starts once
 * the small head has an URL. Its progress fills the second part of one combined bar. A network
 * failure or an unreadable reply goes to one of the two retry runnables. A good reply stores
 * bigHeadUrl and tells the handler to finish.
 */
package com.oblalio.settings.head;

import com.oblalio.comm.util.RequestUtils;
import com.oblalio.library.callback.ResultCallback;

import org.json.JSONObject;

final class BigHeadUploadCallback implements ResultCallback {
	
	final UpdateHeadActivity activity;
	
	BigHeadUploadCallback(UpdateHeadActivity activity1) {
		activity=activity1;
	}
	
	@Override
	public final void onProgress(Long current, Long total, Object tag) {
		// Counts the small file as already sent: with both files 40000 bytes, totalSize is 80050,
		// and current 20000 gives 6000000/80050 = 74.
		int i = (int) ((activity.selectedPicSize + current) * 100 / activity.totalSize);

		if ((i <= 100) && (i >= activity.progressPercent))
			activity.sendProgress(i);
	}

	@Override
	public final void onFailure(Object tag){
		activity.runOnUiThread(new BigHeadDoneRetryRunnable(this));
	}

	@Override
	public final void onSuccess(String result, Object tag) {
		try {
			JSONObject object = new JSONObject(result).getJSONObject("content");
			activity.bigHeadUrl = object.getString("url").toString();
			activity.progressPercent = 0;
			
			// With gotoFlag "1", both URLs must be http ones; otherwise message 2 finishes
			// whatever the URLs are.
			if (activity.gotoFlag.equals("1")) {
				if (RequestUtils.isHttpUrl(activity.smallHeadUrl) && RequestUtils.isHttpUrl(activity.bigHeadUrl))
					activity.handler.sendEmptyMessage(2);
				else
					activity.showUploadError();
			} else{
				activity.handler.sendEmptyMessage(2);
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			activity.runOnUiThread(new BigHeadFailRetryRunnable(this));
		}
	}
}
