/*
 * Acts on a chosen channel menu item by matching its label against string resources: cancel focus,
 * take focus, the notice page (ChannelBwActivity with the channelId extra) or HomeLauncher's home;
 * a label matching none of them does nothing.
 */
package com.oblalio.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalio.comm.model.ChannelMenuItem;
import com.oblalio.game.launcher.HomeLauncher;
import com.oblalio.group.channelbw.ChannelBwActivity;
import com.oblalio.group.dd.R;

final class ChannelMenuItemClickListener implements AdapterView.OnItemClickListener {

	final ChannelMenuClickListener menuClickListener;

	ChannelMenuItemClickListener(ChannelMenuClickListener menuClickListener) {
		this.menuClickListener = menuClickListener;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The popup is closed first, whichever item was chosen.
		menuClickListener.activity.toastHelper.dismissPopupMenu();
		// position indexes menuItems as built by buildMenuItems just before the popup opened, so
		// the list must not change while the popup is showing.
		String title = ((ChannelMenuItem) menuClickListener.activity.menuItems.get(position)).getLabel();

		// Labels are compared as text, so an item whose label equals an earlier branch's string
		// takes that branch.
		if(menuClickListener.activity.getResources().getString(R.string.channel_cancel_focus).equals(title)) {
            menuClickListener.activity.onCancelFocusClick();
        } else if(menuClickListener.activity.getResources().getString(R.string.channel_take_focus).equals(title)) {
            GroupActivity.followChannel(menuClickListener.activity);
        } else if (menuClickListener.activity.getResources().getString(R.string.group_tab_notice).equals(title)) {
			Activity activity = menuClickListener.activity.activity;
			String channelId = menuClickListener.activity.channelId;
			Intent intent = new Intent(activity, ChannelBwActivity.class);
			intent.putExtra("channelId", channelId);
			activity.startActivity(intent);
		} else if(menuClickListener.activity.getResources().getString(R.string.setting_dowm_manager).equals(title)){
			HomeLauncher.openHome(menuClickListener.activity.activity);
		}
	}
}
