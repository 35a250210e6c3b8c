package com.oblalio.view;

import android.view.View;
import android.widget.AdapterView;

import com.oblalio.group.dd.R;

/**
 * Picks a delete reason: a listed reason deletes at once; "other" opens a text box whose delete
 * button (this listener too) sends the typed reason of 1 to 20 characters.
 */
final class DeleteReasonClickListener implements AdapterView.OnItemClickListener, View.OnClickListener {
	final TopicManagerMenu menu;

	DeleteReasonClickListener(TopicManagerMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes delReasons directly.
		String reason = (String) menu.delReasons.get(position);
		menu.closeMenuDialog();
		// Matched by the localised label, so the "other" entry must use this same string resource.
		if (menu.context.getResources().getString(R.string.other_reason).equals(reason)) {
			// Created once, then reused for later "other" picks.
			if (menu.secondaryDialog == null) {
				menu.secondaryDialog = new ToastDialogs(menu.context);
			}
			// Kept so that onClick can read the typed reason.
			menu.reasonEdit = menu.secondaryDialog.showDeleteReasonDialog(menu.context, "", "", 1, this, null);
		} else if (menu.isNetworkAvailable()) {
			menu.requestDelete(reason);
		}
	}

	@Override
	public final void onClick(View v) {
		// On a bad length or no network the dialog stays open with its text.
		if (menu.checkReasonLength(v) && menu.isNetworkAvailable()) {
			menu.closeSecondaryDialog();
			// The reason is sent trimmed.
			menu.requestDelete(menu.reasonEdit.getText().toString().trim());
		}
	}
}
