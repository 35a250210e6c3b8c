/*
 * Turns one list of SearchKeywordItem into three kinds of rows. An item with a keyword list
 * becomes a row of hot-word labels, an item without one becomes a stored-keyword row, and one
 * clear row is appended after the items when at least one stored-keyword row exists. Taps are
 * wrapped in small listener objects that read actionListener at tap time, so a listener set after
 * rows are drawn still takes effect.
 */
package com.oblalio.search.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalio.group.dd.R;
import com.oblalio.home.bean.SearchKeywordItem;
import com.oblalio.search.view.GameLabelView;
import com.oblalio.settings.adapter.GameHotLabelAdapter;

import java.util.List;

/**
 * The idle search list: the hot words as labels (a row whose item holds keywords), one row per
 * stored keyword with a delete button, and a last row that clears the history.
 */
public final class SearchHistoryAdapter extends BaseAdapter {

	private static final int TYPE_HOT = 0;
	private static final int TYPE_KEYWORD = 1;
	private static final int TYPE_CLEAR = 2;

	private final Context context;
	private final List<SearchKeywordItem> items;
	/**
	 * Package-private so the tap listeners can read it; while it is null, every tap does nothing.
	 */
	HistoryActionListener actionListener;

	public SearchHistoryAdapter(Context context, List<SearchKeywordItem> items) {
		this.context = context;
		this.items = items;
	}

	public void setActionListener(HistoryActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * True when any item has no keyword list, that is, when at least one stored-keyword row
	 * exists; only then is the clear row added.
	 */
	private boolean hasKeywords() {
		for (SearchKeywordItem item : items) {
			if (item.getKeywords() == null) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		// Example: one hot item plus two stored keywords gives 3 + 1 = 4 rows, while a lone hot
		// item gives 1, so no clear row shows without history.
		return items.size() + (hasKeywords() ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// The clear row has no item behind it, so positions past the list give null.
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the three TYPE_ constants, so the list only hands back a recycled view of the
		// same layout.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// The only position past the list is the appended clear row.
		if (position >= items.size()) {
			return TYPE_CLEAR;
		}
		return items.get(position).getKeywords() != null ? TYPE_HOT : TYPE_KEYWORD;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		switch (getItemViewType(position)) {
		case TYPE_HOT: {
			// A recycled view already has this type's layout because getItemViewType keeps the
			// layouts apart; only a missing view is inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_history_hot_item, parent, false);
			}
			List<SearchKeywordItem> keywords = items.get(position).getKeywords();
			GameLabelView labelView = (GameLabelView) convertView.findViewById(R.id.search_history_hot_labels);
			int spacing = (int) context.getResources().getDimension(R.dimen.dp_10);
			labelView.setVerticalSpacing(spacing);
			labelView.setHorizontalSpacing(spacing);
			// The label adapter and click listener are rebuilt on every bind, so a recycled label
			// view shows this item's keywords.
			labelView.setAdapter(new GameHotLabelAdapter(context, keywords));
			labelView.setOnLabelClickListener(new HotLabelClickListener(this, keywords));
			break;
		}
		case TYPE_KEYWORD: {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_history_item, parent, false);
			}
			String keyword = items.get(position).getKeyword();
			((TextView) convertView.findViewById(R.id.search_history_keyword_tv)).setText(keyword);
			// Listeners are replaced on each bind because a recycled row may still carry the
			// keyword of the row it showed before.
			convertView.setOnClickListener(new HistoryRowClickListener(this, HistoryRowClickListener.SEARCH, keyword));
			convertView.findViewById(R.id.search_history_delete_tv).setOnClickListener(
					new HistoryRowClickListener(this, HistoryRowClickListener.REMOVE, keyword));
			break;
		}
		default:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_history_clear_item, parent, false);
			}
			// The clear action needs no keyword, so null is passed.
			convertView.setOnClickListener(new HistoryRowClickListener(this, HistoryRowClickListener.CLEAR, null));
			break;
		}
		return convertView;
	}
}
