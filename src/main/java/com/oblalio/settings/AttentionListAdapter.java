/*
 * Shows followed users in a list. Each row view is inflated once and paired with an
 * AttentionItemHolder stored as the view's tag, and a reused row rebinds its holder to the user at
 * its new position.
 */
package com.oblalio.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.group.dd.R;
import com.oblalio.settings.adapter.AttentionItemHolder;

import java.util.List;

/**
 * Rows of followed users; a tap opens the user's page (AttentionItemHolder).
 */
final class AttentionListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Shared with AttentionListFragment, which fills this list and calls notifyDataSetChanged; the
	 * constructor keeps the reference it is given.
	 */
	private final List<UserInfo> users;

	AttentionListAdapter(Context context, List<UserInfo> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttentionItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_attention_item, parent, false);
			holder = new AttentionItemHolder(context, convertView);
			convertView.setTag(holder);
		} else {
			// Every reused view was created in the branch above, so its tag is a holder.
			holder = (AttentionItemHolder) convertView.getTag();
		}
		holder.bind(users.get(position));
		return convertView;
	}
}
