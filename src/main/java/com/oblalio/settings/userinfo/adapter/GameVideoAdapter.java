/*
 * Lays out a list of GameVideoInfo entries two per row, binding both halves of each row through
 * one shared RelatedItemHolder. getCount turns the entry count into a row count and caches both in
 * fields, and getView reads those fields, so getView relies on getCount having run for the current
 * list. The view mode picks which texts go under each video. The first row also carries the title
 * bar and the optional second empty view.
 */
package com.oblalio.settings.userinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalio.comm.util.ClockUtils;
import com.oblalio.game.download2.RelatedItemHolder;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.settings.userinfo.model.GameVideoInfo;

import java.util.List;

public final class GameVideoAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Cached by getCount; getView uses it to tell whether a row's second slot has an entry.
	 */
	private int itemCount = 0;

	private List items;

	private int keyWordOnclickPos = -1;

	private String title;

	private String keyWord = "";

	private int rowCount = 0;

	/**
	 * 0 shows game name and time ago, 1 shows game name and uploader nickname, 2 shows nickname
	 * and time ago; any other value leaves the bottom texts unbound.
	 */
	private int viewMode = 0;

	private LayoutInflater inflater;

	/**
	 * Height for the last row's spacer, applied only when above zero.
	 */
	private int progress = 0;

	/**
	 * Gates the last row's long spacer; the constructor sets it to false.
	 */
	private boolean searchEnable = true;
	
	private boolean isSearch = false;
	
	private boolean isloading = false;
	
	private boolean isShowSecondEmpty = false;

	private boolean dividerEnabled = true;

	public GameVideoAdapter(Context context, List items, String title,
			int viewMode) {
		this.context = context;
		this.items = items;
		this.isSearch = false;
		this.title = title;
		this.viewMode = viewMode;
		this.searchEnable = false;
		inflater = LayoutInflater.from(context);
	}
	
	public void clearLoading(){
		isloading = false;
	}

	public void disableDivider() {
		this.dividerEnabled = false;
	}

	public void setShowFooter(boolean isShowSecondEmpty) {
		this.isShowSecondEmpty = isShowSecondEmpty;
	}
	/**
	 * 更新列表数据
	 */
	public void setItems(List items) {
		// Does not notify, so the caller must call notifyDataSetChanged for the list to redraw.
		this.items = items;
	}
	
	public void setProgress(int progress) {
		this.progress = progress;
	}

	@Override
	public int getCount() {
		// two items share one row
		itemCount = (items == null) ? 0 : items.size();
		if (itemCount % 2 == 0) {
			rowCount = itemCount / 2;
		} else {
			// Odd counts round up: 5 entries give 3 rows, and the last row holds one video.
			rowCount = itemCount / 2 + 1;
		}
		return rowCount;
	}

	@Override
	public Object getItem(int position) {
		// Indexes the flat entry list, not the rows that getCount counts.
		return (GameVideoInfo) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelatedItemHolder itemHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.game_video_list_item,
					parent, false);
			itemHolder = new RelatedItemHolder(context, title);
			itemHolder.bindViews(convertView);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (RelatedItemHolder) convertView.getTag();
		}
		if (itemHolder != null) {
			// Only the first row shows the title bar and the second empty view. Later rows hide
			// them because a recycled view may still show them.
			if (position == 0) {
				itemHolder.setTitleBar(keyWord,keyWordOnclickPos,isSearch,isloading, "", false);
				itemHolder.setSecondEmptyVisible(isShowSecondEmpty);
				if (!dividerEnabled) {
					itemHolder.hideEmptyViews();
				}
			} else {
				itemHolder.hideEmptyViews();
				itemHolder.setSecondEmptyVisible(false);
			}
			// Row r shows entries 2r and 2r+1; for 5 entries, row 2 shows only entry 4.
			int pos = position * 2;
			GameVideoInfo entry = (GameVideoInfo) items.get(pos);
			itemHolder.bindFirstPlaylist(entry, false);
			if (viewMode == 0) {
				long time = entry.getUpdateTimestamp();
				// The clock instance is obtained with the context before the static server time is
				// read to build the relative time.
				ClockUtils.getInstance(context);
				String updateTime = CommonUtils.getTimeAgo(time, ClockUtils.getServerTime());
				itemHolder.bindFirstBottom(entry.getDisplayGameName(),
						updateTime);
			} else if (viewMode == 1) {
				itemHolder.bindFirstBottom(entry.getDisplayGameName(),
						entry.getUpNickname());
			} else if (viewMode == 2) {
				long time = entry.getUpdateTimestamp();
				ClockUtils.getInstance(context);
				String updateTime = CommonUtils.getTimeAgo(time, ClockUtils.getServerTime());
				itemHolder.bindFirstBottom(entry.getUpNickname(), updateTime);
			}
			// Only the last row gets the long spacer. Other rows clear it because their views may
			// be recycled.
			if (rowCount - 1 == position && searchEnable) {
				itemHolder.setLongSpacerVisible(true);
				if (this.progress>0) {
					itemHolder.setFirstSpacerHeight(this.progress);
				}
			} else {
				itemHolder.setLongSpacerVisible(false);
			}
			// When pos + 1 equals itemCount, this is the last row of an odd count, and its second
			// half is hidden.
			if (pos + 1 < itemCount) {
				GameVideoInfo entry2 = (GameVideoInfo) items.get(pos
						+ 1);
				itemHolder.bindSecondPlaylist(entry2, false);
				if (viewMode == 0) {
					long time = entry2.getUpdateTimestamp();
					ClockUtils.getInstance(context);
					String updateTime = CommonUtils.getTimeAgo(time, ClockUtils.getServerTime());
					itemHolder.bindSecondBottom(entry2.getDisplayGameName(),
							updateTime);
				} else if (viewMode == 1) {
					itemHolder.bindSecondBottom(entry2.getDisplayGameName(),
							entry2.getUpNickname());
				} else if (viewMode == 2) {
					long time = entry2.getUpdateTimestamp();
					ClockUtils.getInstance(context);
					String updateTime = CommonUtils.getTimeAgo(time, ClockUtils.getServerTime());
					itemHolder.bindSecondBottom(entry2.getUpNickname(),
							updateTime);
				}
			} else {
				itemHolder.hideSecondHead();
			}
		}
		return convertView;
	}

}
