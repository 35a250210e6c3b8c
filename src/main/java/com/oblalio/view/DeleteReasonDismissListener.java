/*
 * Hides the soft keyboard whenever the dialog it is attached to is dismissed or cancelled. It
 * works from either a given context or the menu's context.
 */
package com.oblalio.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.oblalio.library.util.CommonUtils;

/**
 * Hides the soft input when the delete-reason dialog or the reason menu goes away.
 */
final class DeleteReasonDismissListener implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
	private final Context context;

	DeleteReasonDismissListener(ToastDialogs owner, Context context) {
		this.context = context;
	}

	DeleteReasonDismissListener(TopicManagerMenu owner) {
		this.context = owner.context;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		hideSoftInput();
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		hideSoftInput();
	}

	private void hideSoftInput() {
		// Hiding needs an Activity, so with any other context the keyboard is left as it is.
		if (context instanceof Activity) {
			CommonUtils.hideSoftInput((Activity) context);
		}
	}
}
