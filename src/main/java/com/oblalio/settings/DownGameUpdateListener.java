package com.oblalio.settings;

import com.oblalio.settings.bean.UpdateInfo;
import com.oblalio.settings.update.UpdateCallback;

final class DownGameUpdateListener implements UpdateCallback {
	final CheckUpdateClickListener owner;

	DownGameUpdateListener(CheckUpdateClickListener checkupdateclicklistener) {
		owner = checkupdateclicklistener;
	}

	/**
	 * Each result passes its own status code: 1 no update, 2 update available, 3 error.
	 */
	public final void onNoUpdate() {
		DownGameSettingAcitivity.access$3500(owner.activity, 1);
	}

	public final void onUpdateAvailable(UpdateInfo updateInfo) {
		DownGameSettingAcitivity.access$3500(owner.activity, 2);
	}

	public final void onError() {
		DownGameSettingAcitivity.access$3500(owner.activity, 3);
	}
}
