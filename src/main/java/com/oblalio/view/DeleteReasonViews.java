/*
 * Groups the delete-reason dialog's views with their owning ToastDialogs; every view field starts
 * null, and nothing here assigns them.
 */
package com.oblalio.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of the delete-reason dialog.
 */
final class DeleteReasonViews {
	final ToastDialogs owner;
	RelativeLayout middleLayout;
	TextView titleText;
	TextView reasonText;
	TextView duomiText;
	EditText editText;
	Button cancelButton;
	Button deleteButton;

	DeleteReasonViews(ToastDialogs owner) {
		this.owner = owner;
	}
}
