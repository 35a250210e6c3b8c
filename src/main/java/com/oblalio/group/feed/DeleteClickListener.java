/*
 * Opens a confirmation dialog when the delete link on a MessageCardHolder is tapped. The dialog's
 * message, confirm and cancel texts come from string resources. The confirm action goes to a
 * DeleteConfirmListener that receives the same holder.
 */
package com.oblalio.group.feed;

import android.view.View;

import com.oblalio.group.dd.R;
import com.oblalio.view.WemeTipsDialog;

final class DeleteClickListener implements View.OnClickListener {

	final MessageCardHolder host;

	DeleteClickListener(MessageCardHolder host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		// The holder's package-private context supplies both the dialog's context and its strings.
		WemeTipsDialog dialog = new WemeTipsDialog(this.host.context,
				this.host.context.getResources().getString(
						R.string.delete_msg_sure_text),
				new DeleteConfirmListener(this.host));
		dialog.setConfirmText(this.host.context.getResources().getString(
				R.string.delete_str));
		dialog.setCancelText(this.host.context.getResources().getString(
				R.string.set_btn_cancelbtn_text));
		dialog.show();
	}
}
