/*
 * Logs the outcome of the game download report. On a failed request it also lowers the shared
 * counter GameTabFragment.ratio, which GameRequests.collectionGameVideoOrCancel raises.
 */
package com.oblalio.game.api;

import com.oblalio.comm.util.AppLog2;
import com.oblalio.home.fragment.GameTabFragment;
import com.oblalio.library.http.HttpCallback;

final class DownloadReportListener implements HttpCallback{

	@Override
	public void onResponse(String strOk) {
		AppLog2.info("report game download action 3601: "+ strOk);
	}

	@Override
	public void onError() {
		AppLog2.info("report game download action 3601 error");
		GameTabFragment.ratio -- ;
	}

}
