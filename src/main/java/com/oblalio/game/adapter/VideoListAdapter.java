/*
 * Pairs related videos into rows of two for a ListView, with a title bar on the first row when
 * showTitle is set. Each row view keeps a RelatedItemHolder in its tag, and the holder is reset
 * before binding. The left line is the game name; the right line shows the uploader only in
 * viewMode 1 and is empty otherwise.
 */
package com.oblalio.game.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.game.download2.RelatedItemHolder;
import com.oblalio.group.dd.R;

import java.util.List;

/**
 * Related videos under a video, two to a row; the first row carries the title bar.
 */
public final class VideoListAdapter extends BaseAdapter {

	private final Activity activity;
	private List items;
	private final boolean showTitle;
	private final boolean showDivider;
	private final String pageId;
	private final int viewMode;
	private final LayoutInflater inflater;
	/**
	 * Starts empty, so the title bar has no text until setTitle is called.
	 */
	private String title = "";

	public VideoListAdapter(Activity activity, List items, boolean showTitle, boolean showDivider, String pageId,
			int viewMode) {
		this.activity = activity;
		this.items = items;
		this.showTitle = showTitle;
		this.showDivider = showDivider;
		this.pageId = pageId;
		this.viewMode = viewMode;
		inflater = LayoutInflater.from(activity);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setData(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		int count = items == null ? 0 : items.size();
		// For example, 7 videos give (7+1)/2 = 4 rows.
		return (count + 1) / 2;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position * 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelatedItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.game_video_list_item, parent, false);
			holder = new RelatedItemHolder(activity, pageId);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RelatedItemHolder) convertView.getTag();
		}
		// Only row 0 gets the title. Other rows clear those views, which matters when a recycled
		// title row is reused further down.
		if (position == 0 && showTitle) {
			holder.setTitleBar(title, -1, true, showDivider, "", false);
		} else {
			holder.hideEmptyViews();
		}
		holder.setSecondEmptyVisible(false);
		holder.hideChangeLayout();
		holder.bindAd(null);
		int pos = position * 2;
		GameVideoItem first = (GameVideoItem) items.get(pos);
		holder.bindFirstVideo(first, first.getGameName(), viewMode == 1 ? first.getUperName() : "", pos);
		// Row r holds items 2r and 2r+1; with an odd count the last row hides its second slot.
		if (pos + 1 < items.size()) {
			GameVideoItem second = (GameVideoItem) items.get(pos + 1);
			holder.bindSecondVideo(second, second.getGameName(), viewMode == 1 ? second.getUperName() : "", pos + 1);
		} else {
			holder.hideSecondHead();
		}
		// Unlike GameDetailAdapter, the last row here gets the long spacer without any footer
		// switch.
		holder.setLongSpacerVisible(position == getCount() - 1);
		return convertView;
	}
}
