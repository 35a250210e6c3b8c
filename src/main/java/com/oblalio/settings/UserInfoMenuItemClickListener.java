/*
 * Handles a choice from the profile's action-sheet menu. The chosen label text is compared against
 * string resources for report, already reported and remove fan.
 */
package com.oblalio.settings;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.oblalio.comm.util.RequestUtils;
import com.oblalio.group.dd.R;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.view.ToastDialogs;

final class UserInfoMenuItemClickListener implements AdapterView.OnItemClickListener {
	final UserInfoActivity activity;

	UserInfoMenuItemClickListener(UserInfoActivity userinfoactivity) {
		activity = userinfoactivity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		activity.actionSheet.dismissMenuDialog();
		String s = (String) activity.menuItems.get(i);
		Activity context = activity.activity2;
		MessageTextUtils.reset();
		if (activity.activity2.getResources()
				.getString(R.string.report).equals(s)) {
			// pendingRefresh stays set until something clears it, such as the report callbacks or
			// cancel listeners in this package, so a repeat tap meanwhile is ignored.
			if (!activity.pendingRefresh) {
				activity.pendingRefresh = true;
				activity.report();
			}
		} else if (activity.activity2.getResources()
				.getString(R.string.has_reported).equals(s)) {
			ToastDialogs.showToast(
					activity.activity2,
					activity.activity2.getResources()
							.getString(R.string.user_already_report));
		} else if (activity.activity2
				.getResources().getString(R.string.user_remove_fans_txt)
				.equals(s)
				&& RequestUtils
						.checkNetwork(activity.activity2)) {
			Activity context1 = activity.activity2;
			MessageTextUtils.reset();
			if (!activity.headerPinned) {
				activity.pinHeader();
				activity.showConfirmDialog();
			}
		}
	}
}
