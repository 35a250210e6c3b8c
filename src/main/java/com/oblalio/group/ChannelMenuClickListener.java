/*
 * Shows the channel menu popup: the ToastDialogs helper is created on the first click and reused,
 * while the menu items are rebuilt on every click before the popup is anchored on moreButton.
 */
package com.oblalio.group;

import android.view.View;

import com.oblalio.view.ToastDialogs;

/**
 * 右上角菜单点击侦听
 */
final class ChannelMenuClickListener implements View.OnClickListener {

	final GroupActivity activity;

	ChannelMenuClickListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		try {
			if(activity.toastHelper == null){
				activity.toastHelper = new ToastDialogs(activity.activity);
			}
			GroupActivity.buildMenuItems(activity);
			activity.toastHelper.showPopupMenu(activity.activity, activity.moreButton, activity.menuItems, new ChannelMenuItemClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
