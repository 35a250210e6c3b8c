/*
 * Fills one result row's inner list. It reads the activity, download manager, keyword and holder
 * map from the owning SearchResultAdapter at bind time. Each recycled view keeps its
 * GameItemHolder in its tag, and every bind registers that holder under the game's two keys.
 */
package com.oblalio.search.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalio.comm.AppConfig;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.download2.GameItemHolder;
import com.oblalio.group.dd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The games of one result row, with the searched keyword marked in their names.
 */
final class SearchGameListAdapter extends BaseAdapter {

	final SearchResultAdapter owner;
	private List<GameInfo> games = new ArrayList<GameInfo>();

	SearchGameListAdapter(SearchResultAdapter owner) {
		this.owner = owner;
	}

	void setGames(List<GameInfo> games) {
		// A null list becomes an empty one, so getCount returns 0. A non-null list is kept by
		// reference.
		this.games = games == null ? new ArrayList<GameInfo>() : games;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.activity).inflate(R.layout.red_item_game, parent, false);
			// A holder is created only when a view is first inflated, and the tag brings it back
			// on recycling.
			holder = new GameItemHolder(owner.activity, convertView, owner.downloadManager,
					AppConfig.CHANNEL_NAME, AppConfig.TAG);
			convertView.setTag(holder);
		} else {
			holder = (GameItemHolder) convertView.getTag();
		}
		GameInfo game = games.get(position);
		holder.bind(game, true, false);
		TextView nameText = (TextView) convertView.findViewById(R.id.red_item_game_name_textV);
		// The name text is set after bind, so the highlighted HTML replaces whatever bind wrote
		// there.
		nameText.setText(Html.fromHtml(highlight(game.getName(), owner.keyword)));
		// The holder is registered under the package name and under the game id, so a lookup by
		// either key finds it.
		owner.gameInfoMap.put(game.getPackageName(), holder);
		owner.gameInfoMap.put(game.getGameId(), holder);
		return convertView;
	}

	/**
	 * The name as HTML with each case-insensitive match of the keyword in the highlight colour.
	 */
	static String highlight(String name, String keyword) {
		// An empty name gives ""; an empty keyword gives the whole name escaped, with no
		// highlighting.
		if (TextUtils.isEmpty(name)) {
			return "";
		}
		if (TextUtils.isEmpty(keyword)) {
			return TextUtils.htmlEncode(name);
		}
		StringBuilder html = new StringBuilder();
		// Matches are found on lower-cased copies, but the output slices the original name, so its
		// casing is kept. For example, "Super Mario" with "mar" gives "Super " escaped, then "Mar"
		// in the highlight colour, then "io".
		String lowerName = name.toLowerCase();
		String lowerKeyword = keyword.toLowerCase();
		int start = 0;
		int found;
		while ((found = lowerName.indexOf(lowerKeyword, start)) >= 0) {
			// Each slice is HTML-escaped, so characters such as "<" in a name appear as text and
			// not as markup.
			html.append(TextUtils.htmlEncode(name.substring(start, found)));
			html.append("<font color='#ff9d35'>")
					.append(TextUtils.htmlEncode(name.substring(found, found + keyword.length())))
					.append("</font>");
			// The search resumes after the match, so matches never overlap; "aaa" searched for
			// "aa" highlights only the first two letters.
			start = found + keyword.length();
		}
		html.append(TextUtils.htmlEncode(name.substring(start)));
		return html.toString();
	}
}
