/*
 * Keeps the user given at bind time and, on tap, passes that user's id to
 * MessageItemHolder.openUserPage.
 */
package com.oblalio.settings.adapter;

import android.view.View;
import com.oblalio.comm.model.UserInfo;

/**
 * Opens the author's page.
 */
final class AuthorClickListener implements View.OnClickListener {
	final MessageItemHolder host;
	private final UserInfo user;

	AuthorClickListener(MessageItemHolder host, UserInfo user) {
		this.host = host;
		this.user = user;
	}

	@Override
	public final void onClick(View v) {
		MessageItemHolder.openUserPage(host, user.getUserId());
	}
}
