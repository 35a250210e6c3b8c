/*
 * Handles the outcome of saving the selected game labels. Both paths release the loading view,
 * show a toast and end the saving state. Success also stores the selection locally and notifies
 * the activity.
 */
package com.oblalio.settings;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.prefs.SettingsKeys;
import com.oblalio.view.ToastDialogs;

final class SortGameLabelSaveCallback implements ResultCallback {
	final SortGameLabelActivity activity;

	SortGameLabelSaveCallback(SortGameLabelActivity sortgamelabelactivity) {
		activity = sortgamelabelactivity;
	}

	public final void onSuccess(Object obj) {
		activity.loadingView.release();
		ToastDialogs.showToast(
				activity.mActivity,
				activity.getResources().getString(R.string.save_success_show));
		activity.endSave();
		// The selected ids are stored under a key made of the sort-label prefix followed by the
		// login user id, so each user keeps a separate selection. A second flag records that a
		// selection has been made.
		PrefUtil.putString(
				activity.mActivity,
				(new StringBuilder(String.valueOf(SettingsKeys.sortGamelabelSelectIdsKey)))
						.append(UserInfo.getLoginUserId(activity.mActivity)).toString(),
				activity.selectedLabelIds);
		PrefUtil.putString(activity.mActivity, "had_selected_game_label",
				"true");
		activity.onSaved();
	}

	public final void onFailure(Object obj) {
		ToastDialogs.showToast(
				activity.mActivity,
				activity.getResources().getString(R.string.save_fail_show));
		activity.endSave();
		activity.loadingView.release();
	}
}
