/*
 * Restores the first tab's topic_manager_down icon whenever the popup it is registered on closes,
 * however it was dismissed.
 */
package com.oblalio.group;

import android.widget.PopupWindow;

import com.oblalio.group.dd.R;

/**
 * 排序的PopupWindow隐藏事件侦听
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {

	final GroupActivity activity;

	PopupDismissListener(GroupActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onDismiss() {
		activity.tabLayout.setFirstTabIcon(R.drawable.topic_manager_down);
	}
}
