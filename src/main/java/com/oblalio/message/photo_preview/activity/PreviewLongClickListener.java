/*
 * Opens a one-entry menu when a preview image is long-pressed; its only item saves the current
 * picture through SaveMenuItemListener.
 */
package com.oblalio.message.photo_preview.activity;

import android.view.View;

import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

import java.util.ArrayList;

final class PreviewLongClickListener implements View.OnLongClickListener {
	final PreviewPagerAdapter adapter;

	PreviewLongClickListener(PreviewPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onLongClick(View view) {
		ArrayList list = new ArrayList();
		list.add(adapter.activity.getString(R.string.save));
		ToastDialogs menuDialog = new ToastDialogs(adapter.activity.mActivity);
		menuDialog.showMenuDialog(adapter.activity.mActivity, adapter.activity.getString(R.string.picture_details), list, new SaveMenuItemListener(this, menuDialog), null);
		// Returning false leaves the long click unconsumed by this listener.
		return false;
	}
}
