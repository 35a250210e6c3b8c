/*
 * Writes the exposure report's response body to the log, or a line saying it failed; nothing is
 * passed back to a caller.
 */
package com.oblalio.game.api;

import com.oblalio.comm.util.AppLog2;
import com.oblalio.library.http.HttpCallback;

final class ExposureReportListener implements HttpCallback {

	@Override
	public void onResponse(String strOk) {
		AppLog2.info("report game exposure 808: " + strOk);
	}

	@Override
	public void onError() {
		AppLog2.info("report game exposure 808 error");
	}

}
