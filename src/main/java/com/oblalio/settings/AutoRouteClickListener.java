/*
 * Flips the global ServerRouter.enabled flag on each click and confirms the new state with one of
 * two toasts shown through the owning settings activity.
 */
package com.oblalio.settings;

import android.view.View;

import com.oblalio.comm.util.ServerRouter;

final class AutoRouteClickListener implements View.OnClickListener {

	final DownGameSettingAcitivity activity;

	AutoRouteClickListener(DownGameSettingAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		boolean enable = !ServerRouter.enabled;
		ServerRouter.enabled = enable;
		if(enable) {
			activity.showToast("已经打开自动选路");
		} else {
			activity.showToast("已经关闭自动选路");
		}
	}

}
