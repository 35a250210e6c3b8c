/*
 * Pairs a flat video list into rows of two for a ListView and keeps one RelatedItemHolder in each
 * row view's tag. Every getView resets the holder's empty, change-layout and ad parts before
 * binding, because a recycled view may carry another row's state. The last row can get a tall
 * spacer through showFooter and a given height of extra space through setLastItemEmptyHeight.
 */
package com.oblalio.game.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalio.comm.util.ClockUtils;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.game.download2.RelatedItemHolder;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;

import java.util.List;

/**
 * A game's videos, two to a row. viewMode chooses the bottom line of each video: 0 game name and
 * age, 1 game name and uploader, 2 uploader and age.
 */
public final class GameDetailAdapter extends BaseAdapter {

	private final Activity activity;
	private List items;
	private final String pageId;
	private final int viewMode;
	private final LayoutInflater inflater;
	private int lastItemEmptyHeight = 0;
	private boolean footerShown = false;

	public GameDetailAdapter(Activity activity, List items, String pageId, int viewMode) {
		this.activity = activity;
		this.items = items;
		this.pageId = pageId;
		this.viewMode = viewMode;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * Extra space under the last row, so that a short list can still scroll the header away.
	 */
	public void setLastItemEmptyHeight(int height) {
		lastItemEmptyHeight = height;
	}

	/**
	 * Keeps the tall spacer under the last row.
	 */
	public void showFooter() {
		footerShown = true;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		int count = items == null ? 0 : items.size();
		// Rows round up: 5 videos give (5+1)/2 = 3 rows, and the last row holds one video.
		return (count + 1) / 2;
	}

	@Override
	public Object getItem(int position) {
		// Only the left video of the row is returned.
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
		holder.hideEmptyViews();
		holder.setSecondEmptyVisible(false);
		holder.hideChangeLayout();
		holder.bindAd(null);
		// Row r shows items 2r and 2r+1; the second slot is hidden when there is no item at 2r+1.
		int pos = position * 2;
		GameVideoItem first = (GameVideoItem) items.get(pos);
		holder.bindFirstVideo(first, bottomLeft(first), bottomRight(first), pos);
		if (pos + 1 < items.size()) {
			GameVideoItem second = (GameVideoItem) items.get(pos + 1);
			holder.bindSecondVideo(second, bottomLeft(second), bottomRight(second), pos + 1);
		} else {
			holder.hideSecondHead();
		}
		// Set on every row, so a recycled view that was the last row loses its spacer elsewhere.
		holder.setLongSpacerVisible(footerShown && position == getCount() - 1);
		// Applied only when positive; the default of 0 leaves the spacer height untouched.
		if (position == getCount() - 1 && lastItemEmptyHeight > 0) {
			holder.setFirstSpacerHeight(lastItemEmptyHeight);
		}
		return convertView;
	}

	private String bottomLeft(GameVideoItem item) {
		return viewMode == 2 ? item.getUperName() : item.getGameName();
	}

	private String bottomRight(GameVideoItem item) {
		if (viewMode == 1) {
			return item.getUperName();
		}
		// The age is measured against ClockUtils' server time, not the device clock; getInstance
		// is called with the activity before the static getServerTime read.
		ClockUtils.getInstance(activity);
		return CommonUtils.getTimeAgo(item.getTimestamp(), ClockUtils.getServerTime());
	}
}
