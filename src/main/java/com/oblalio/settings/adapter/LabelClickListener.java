/*
 * Opens the detail screen for the holder's owner object, passing its id, the object itself and
 * MyAttentionAndLabelActivity's class name; the holder's context is cast to Activity. Nothing
 * happens while the owner is null.
 */
package com.oblalio.settings.adapter;

import android.app.Activity;
import android.view.View;

import com.oblalio.settings.MyAttentionAndLabelActivity;
import com.oblalio.settings.floatdialog.SettingsNavigator;

final class LabelClickListener implements View.OnClickListener {
	final AttentionItemHolder owner;

	LabelClickListener(AttentionItemHolder owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.owner != null)
		{
			SettingsNavigator.openLabelDetail((Activity) owner.context, owner.owner.getId(), owner.owner,
					MyAttentionAndLabelActivity.class.getName());
		}
	}
}
