/*
 * Handles a choice in the long-press menu: whichever item is clicked closes the menu and saves the
 * picture currently shown.
 */
package com.oblalio.message.photo_preview.activity;

import android.view.View;
import android.widget.AdapterView;

import com.oblalio.view.ToastDialogs;

/**
 * 长按图片弹出菜单
 *
 */
final class SaveMenuItemListener implements AdapterView.OnItemClickListener {
	final PreviewLongClickListener pressListener;
	private final ToastDialogs menuDialog;


	SaveMenuItemListener(PreviewLongClickListener pressListener, ToastDialogs menuDialog) {
		this.pressListener = pressListener;
		this.menuDialog = menuDialog;
	}

	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
		// The dialog is dismissed first, so it is gone before the save runs.
		menuDialog.dismissMenuDialog();
		pressListener.adapter.activity.saveCurrentPicture();
	}
}
