/*
 * Both outcomes first clear the fragment's committing flag and dismiss its loading dialog, so a
 * later label change can be sent. The rest works on fields the fragment shares with this callback.
 */
package com.oblalio.home.fragment;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.search.event.LabelSelectEvent;
import com.oblalio.settings.prefs.SettingsKeys;
import com.oblalio.view.ToastDialogs;

/**
 * After a label change is sent: on success the selected ids are stored for the user and the
 * screen will report a change; on failure the label's selection is turned back.
 */
final class GameLabelCommitCallback implements ResultCallback {

	final GameLabelFragment owner;

	private final LabelSelectEvent event;

	GameLabelCommitCallback(GameLabelFragment owner, LabelSelectEvent event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public final void onSuccess(Object result) {
		owner.committing = false;
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
		// The key is the selection key followed by the current user id, so each user keeps a
		// separate stored list of selected ids.
		PrefUtil.putString(owner.appContext,
				new StringBuilder(SettingsKeys.sortGamelabelSelectIdsKey).append(UserInfo.getUserId(owner.appContext)).toString(),
				owner.selectedIds);
		owner.labelsChanged = true;
	}

	@Override
	public final void onFailure(Object result) {
		owner.committing = false;
		if (owner.loadingDialog != null) {
			owner.loadingDialog.dismiss();
		}
		String key = event.getLabel().getId();
		// A failed removal puts the id back in the shared static selection map and reselects the
		// label; a failed addition does the reverse.
		if (event.isDeleted()) {
			GameLabelFragment.selectedLabels.put(key, key);
			event.getLabel().setSelected(true);
		} else {
			GameLabelFragment.selectedLabels.remove(key);
			event.getLabel().setSelected(false);
		}
		owner.labelAdapter.notifyDataSetChanged();
		ToastDialogs.showToast(owner.activity, owner.getResources().getString(R.string.save_fail_show));
	}
}
