package com.oblalio.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.oblalio.group.dd.R;

/**
 * Two-button tips dialog: the confirm button reports onConfirm(); the cancel button, the back key
 * and a touch outside report onCancel().
 */
public class WemeTipsDialog extends Dialog {
	final ReplyActionCallback callback;
	final TextView contentText;
	private final Button confirmButton;
	private final Button cancelButton;

	public WemeTipsDialog(Context context, String message, ReplyActionCallback callback) {
		// The views are looked up after setContentView; before it, findViewById returns null.
		super(context, R.style.MyDialogStyle_alpha);
		this.callback = callback;
		setContentView(R.layout.weme_tips_dialog);
		contentText = (TextView) findViewById(R.id.tips_dialog_content);
		confirmButton = (Button) findViewById(R.id.tips_dialog_confirm);
		cancelButton = (Button) findViewById(R.id.tips_dialog_cancel);
		contentText.setText(message);
		// One listener class serves both buttons; the flag picks confirm (dismiss, then onConfirm)
		// or cancel (cancel, which reaches TipsCancelListener).
		confirmButton.setOnClickListener(new TipsButtonListener(this, true));
		cancelButton.setOnClickListener(new TipsButtonListener(this, false));
		// A touch outside cancels rather than dismisses, so it also reaches onCancel through the
		// listener set below.
		setCanceledOnTouchOutside(true);
		setOnCancelListener(new TipsCancelListener(this));
	}

	/**
	 * The flag argument is ignored; this builds the same dialog.
	 */
	public WemeTipsDialog(Context context, String message, ReplyActionCallback callback, byte flag) {
		this(context, message, callback);
	}

	/**
	 * The flag argument is ignored; this builds the same dialog.
	 */
	public WemeTipsDialog(Context context, String message, ReplyActionCallback callback, short flag) {
		this(context, message, callback);
	}

	public final void setConfirmText(String text) {
		confirmButton.setText(text);
	}

	public final void setCancelText(String text) {
		cancelButton.setText(text);
	}
}
