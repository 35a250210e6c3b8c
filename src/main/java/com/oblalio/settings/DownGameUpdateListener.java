/*
 * Maps each update-check outcome to a code for the settings activity, reached through the owning
 * listener: 1 for no update, 2 for an available update, 3 for an error. The VersionInfo is not
 * forwarded.
 */
package com.oblalio.settings;

import com.oblalio.settings.model.VersionInfo;
import com.oblalio.settings.update.UpdateCallback;

final class DownGameUpdateListener implements UpdateCallback {
	final CheckUpdateClickListener owner;

	DownGameUpdateListener(CheckUpdateClickListener checkupdateclicklistener) {
		owner = checkupdateclicklistener;
	}

	public final void onNoUpdate() {
		owner.activity.onCheckVersionResult(1);
	}

	public final void onUpdateAvailable(VersionInfo updateInfo) {
		owner.activity.onCheckVersionResult(2);
	}

	public final void onError() {
		owner.activity.onCheckVersionResult(3);
	}
}
