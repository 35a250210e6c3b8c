/*
 * A retry tap calls loadUsers on its fragment, which shows the loading state again when the list
 * is empty.
 */
package com.oblalio.settings;

import android.view.View;

final class AttentionRetryClickListener implements View.OnClickListener {
	final AttentionListFragment fragment;

	AttentionRetryClickListener(AttentionListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.loadUsers();
	}
}
