/*
 * Shows the header's current manager menu on click. bindMessage replaces that popup each time it
 * binds.
 */
package com.oblalio.message.reply.view;

import android.view.View;

final class ManagerClickListener implements View.OnClickListener {
	final ReplyHeaderView header;

	ManagerClickListener(ReplyHeaderView header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		header.managerPopup.showManagerMenu();
	}
}
