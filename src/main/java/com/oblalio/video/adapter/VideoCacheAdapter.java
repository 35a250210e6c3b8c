/*
 * Adapter for the offline cache list that reuses each row through a VideoCacheHolder kept as the
 * view's tag. Edit mode and selection are read from VideoCacheActivity's static fields on every
 * bind, so changes there show after notifyDataSetChanged.
 */
package com.oblalio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalio.group.dd.R;
import com.oblalio.video.VideoCacheActivity;
import com.oblalio.video.holder.VideoCacheHolder;
import com.oblalio.video.model.CacheItem;

import java.util.List;

/**
 * Rows of the offline cache list; in edit mode each row shows whether its id is in
 * VideoCacheActivity.selectedIds.
 */
public final class VideoCacheAdapter extends BaseAdapter {

	private final Context context;
	private List items;

	public VideoCacheAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Replaces the backing list without notifying; the caller has to call notifyDataSetChanged
	 * afterwards.
	 */
	public void setData(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoCacheHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.video_cache_item, parent, false);
			holder = new VideoCacheHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (VideoCacheHolder) convertView.getTag();
		}
		CacheItem item = (CacheItem) items.get(position);
		holder.bind(item, VideoCacheActivity.editMode, isSelected(item.getId()));
		return convertView;
	}

	/**
	 * Compares whole ids after splitting on '#', so a selection of 'ab#' does not select 'b', and
	 * an empty piece never matches.
	 */
	public static boolean isSelected(String id) {
		for (String selected : VideoCacheActivity.selectedIds.split("#")) {
			if (selected.length() > 0 && selected.equals(id)) {
				return true;
			}
		}
		return false;
	}
}
