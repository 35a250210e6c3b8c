/*
 * Groups a flat result list by category into rows, keeping the order in which each category first
 * appears. Each row view owns a SearchGameListAdapter that reads this adapter's activity, download
 * manager, keyword and holder map. setData and setKeyword only change state; nothing here calls
 * notifyDataSetChanged on this adapter, so the caller must do so after either.
 */
package com.oblalio.search.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.download.DownloadManager;
import com.oblalio.group.dd.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The games found, one row per category in the order the server ranked them; each row lists its
 * games with their download buttons. Every game row's holder is kept in gameInfoMap under the
 * game's package name and id, so download and install events find it.
 */
public final class SearchResultAdapter extends BaseAdapter {

	final Activity activity;
	final DownloadManager downloadManager;
	/**
	 * Shared with the caller: the child adapters fill it as game rows are bound.
	 */
	final Map gameInfoMap;
	private final List<String> categories = new ArrayList<String>();
	/**
	 * Each category holds the games in arrival order, and the categories list maps a row position
	 * to its key.
	 */
	private final Map<String, List<GameInfo>> groups = new LinkedHashMap<String, List<GameInfo>>();
	String keyword = "";

	public SearchResultAdapter(Activity activity, List games, DownloadManager downloadManager, Map gameInfoMap) {
		this.activity = activity;
		this.downloadManager = downloadManager;
		this.gameInfoMap = gameInfoMap;
		setData(games);
	}

	public void setData(List games) {
		// Old groups are cleared first, so a null list leaves zero rows.
		categories.clear();
		groups.clear();
		if (games == null) {
			return;
		}
		for (Object game : games) {
			GameInfo info = (GameInfo) game;
			// A null category is stored as "", so all such games share one row whose title is
			// hidden. For example, games A ("RPG"), B (null) and C ("RPG") give rows "RPG" [A, C]
			// and "" [B].
			String category = info.getCategoryName() == null ? "" : info.getCategoryName();
			List<GameInfo> group = groups.get(category);
			if (group == null) {
				group = new ArrayList<GameInfo>();
				groups.put(category, group);
				categories.add(category);
			}
			group.add(info);
		}
	}

	public void setKeyword(String keyword) {
		// The child adapters read the keyword when they bind, so a change shows on the next
		// rebind.
		this.keyword = keyword == null ? "" : keyword;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(categories.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResultItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.search_result_item, parent, false);
			holder = new ResultItemHolder(convertView);
			// One child adapter per row view, reused across recycling and handed new games on each
			// bind.
			holder.gameAdapter = new SearchGameListAdapter(this);
			holder.getGameListView().setAdapter(holder.gameAdapter);
			convertView.setTag(holder);
		} else {
			holder = (ResultItemHolder) convertView.getTag();
		}
		String category = categories.get(position);
		holder.titleText.setVisibility(TextUtils.isEmpty(category) ? View.GONE : View.VISIBLE);
		holder.titleText.setText(category);
		// setGames notifies the inner list, so it redraws with this category's games.
		holder.gameAdapter.setGames(groups.get(category));
		return convertView;
	}
}
