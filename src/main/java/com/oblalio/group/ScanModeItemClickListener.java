/*
 * Applies a sort choice: the popup closes, and the position of the chosen item becomes scanMode.
 */
package com.oblalio.group;

import android.view.View;
import android.widget.AdapterView;

import com.oblalio.library.util.PrefUtil;

final class ScanModeItemClickListener implements AdapterView.OnItemClickListener {

	final GroupActivity activity;

	ScanModeItemClickListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if(activity.sortPopup != null){	//隐藏排序PopupWindow
			activity.sortPopup.dismiss();
		}
		// Choosing the current mode does nothing more; a new mode is saved as a string under
		// TopicScanMode and the first tab is refreshed.
		if(activity.scanMode != position){	//如果和当前scanMode不一样，则切换
			activity.scanMode = position;
			PrefUtil.putString(activity.getApplicationContext(), "TopicScanMode", String.valueOf(activity.scanMode));
			GroupActivity.refreshFirstTab(activity);
		}
	}

}
