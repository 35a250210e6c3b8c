/*
 * Backs the picture list of the post editor, over a raw list shared by reference with the
 * TopicInputActivity that passed it in, so inserts and removals here change the caller's list too.
 * Each row is inflated once, gets a PicItemHolder stored in its tag, and is rebound on every
 * getView. Deleting goes through deleteItem, which updates the list, the activity's chosen paths
 * and its picture count, in that order.
 */
package com.oblalio.message.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalio.group.dd.R;
import com.oblalio.message.main.TopicInputActivity;
import com.oblalio.message.main.bean.PicItem;

import java.util.ArrayList;

/**
 * 发帖页面的图片列表: 缩略图, 图片说明, 删除, 拖动排序
 */
public class PicAdapter extends BaseAdapter {

	final TopicInputActivity activity;

	/**
	 * Raw list of PicItem; getItem casts each element, so any other element type throws
	 * ClassCastException.
	 */
	final ArrayList picItems;

	public PicAdapter(TopicInputActivity activity, ArrayList picItems) {
		this.activity = activity;
		this.picItems = picItems;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return picItems == null ? 0 : picItems.size();
	}

	@Override
	public PicItem getItem(int position) {
		return (PicItem) picItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a row's id changes once rows above it are removed or inserted.
		return position;
	}

	public void removeItem(int position) {
		picItems.remove(position);
		notifyDataSetChanged();
	}

	public void insertItem(PicItem item, int position) {
		picItems.add(position, item);
		notifyDataSetChanged();
	}

	/**
	 * Drops the picture from the list and from the editor's selected paths.
	 */
	void deleteItem(int position) {
		// Taken before removal because the position then points at the next picture.
		PicItem item = getItem(position);
		removeItem(position);
		activity.removePicPath(item.getPath());
		// The count after removal: with 3 pictures, deleting one reports 2.
		activity.setPicCount(picItems.size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PicItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.topic_pic_item, parent, false);
			holder = new PicItemHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (PicItemHolder) convertView.getTag();
		}
		// Bound every time because a recycled row may still show another picture.
		holder.bind(getItem(position), position);
		return convertView;
	}
}
