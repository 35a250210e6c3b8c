/*
 * Backs the comments list with JSON comment objects and draws each row's nickname and content into
 * a recycled item layout. The owning tab replaces the list with setComments and then calls
 * notifyDataSetChanged.
 */
package com.oblalio.game.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalio.group.dd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Comment rows of the comments tab: who wrote it and what.
 */
final class CommentListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List comments = new ArrayList();

	CommentListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Null becomes an empty list so getCount never dereferences null; a non-null list is kept by
	 * reference.
	 */
	final void setComments(List comments) {
		this.comments = comments == null ? new ArrayList() : comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when the list offers no recycled row; a recycled row is reused as is
		// because every row has the same layout.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.game_detail_comment_item, parent, false);
		}
		// Every element must be a JSONObject or this cast throws; missing keys show optString's
		// default.
		JSONObject comment = (JSONObject) comments.get(position);
		((TextView) convertView.findViewById(R.id.game_comment_name)).setText(comment.optString("nickname"));
		((TextView) convertView.findViewById(R.id.game_comment_content)).setText(comment.optString("content"));
		return convertView;
	}
}
