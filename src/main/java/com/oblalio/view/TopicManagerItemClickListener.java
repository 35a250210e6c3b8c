/*
 * Turns a tapped row of the topic manager popup into a request on TopicManagerMenu, matching the
 * row's label against string resources; delete and essence open further menus instead.
 */
package com.oblalio.view;

import android.view.View;
import android.widget.AdapterView;

import com.oblalio.group.dd.R;

/**
 * Dispatches taps of the topic manager popup by the row's label; nothing is sent without network.
 */
final class TopicManagerItemClickListener implements AdapterView.OnItemClickListener {
	final TopicManagerMenu menu;

	TopicManagerItemClickListener(TopicManagerMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no network the tap is ignored.
		if (!menu.isNetworkAvailable()) {
			return;
		}
		String label = (String) menu.managerItems.get(position);
		// Either of two labels opens the delete reasons.
		if (isLabel(label, R.string.topic_delete) || isLabel(label, R.string.delete_str)) {
			menu.dismissManagerMenu();
			menu.showDeleteReasons();
		} else if (isLabel(label, R.string.lock_topic)) {
			// Type 1 is lock and type 2 is sink, for both request methods.
			menu.requestManage(view, 1);
		} else if (isLabel(label, R.string.topic_has_lock)) {
			menu.requestUnmanage(view, 1);
		} else if (isLabel(label, R.string.sink_topic)) {
			menu.requestManage(view, 2);
		} else if (isLabel(label, R.string.topic_has_sink)) {
			menu.requestUnmanage(view, 2);
		} else if (isLabel(label, R.string.add_to_digest)) {
			menu.requestMark(view);
		} else if (isLabel(label, R.string.has_stickyize)) {
			menu.requestUnmark(view);
		} else if (isLabel(label, R.string.essence)) {
			menu.dismissManagerMenu();
			menu.showRewardMenu();
		}
	}

	private boolean isLabel(String label, int resId) {
		// Compares with the text of the current locale, so labels must be built from the same
		// resources.
		return menu.context.getResources().getString(resId).equals(label);
	}
}
