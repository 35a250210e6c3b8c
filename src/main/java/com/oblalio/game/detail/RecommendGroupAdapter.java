/*
 * Flattens recommendation groups into one row list in which a String row is a group title and a
 * GameInfo row is a game, and renders the two kinds as two view types. setGroups rebuilds the
 * rows, and the caller then notifies the change. Game rows are drawn by GameItemHolder with the
 * shared DownloadManager; title rows are plain TextViews styled in code.
 */
package com.oblalio.game.detail;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalio.comm.AppConfig;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.data.model.RecommendGroup;
import com.oblalio.game.download.DownloadManager;
import com.oblalio.game.download2.GameItemHolder;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended games of the info tab: each group's name, then its games with download buttons.
 */
final class RecommendGroupAdapter extends BaseAdapter {

	private final Activity activity;
	private final LayoutInflater inflater;
	private final List rows = new ArrayList();

	RecommendGroupAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	/**
	 * Groups A with g1 and g2, B with no games and C with g3 become the rows "A", g1, g2, "C", g3.
	 * B is dropped so that no title appears without games.
	 */
	final void setGroups(List groups) {
		rows.clear();
		if (groups != null) {
			for (Object o : groups) {
				RecommendGroup group = (RecommendGroup) o;
				if (group.getGames() == null || group.getGames().isEmpty()) {
					continue;
				}
				rows.add(group.getName());
				rows.addAll(group.getGames());
			}
		}
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 for games and 0 for titles, within the two types declared above, so ListView
		// recycles a row only into a row of the same kind.
		return rows.get(position) instanceof GameInfo ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object row = rows.get(position);
		if (row instanceof GameInfo) {
			GameItemHolder holder;
			// A new game row stores its holder as the view tag and a recycled one reads it back;
			// the view type split ensures a recycled view here was a game row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.red_item_game, parent, false);
				holder = new GameItemHolder(activity, convertView, DownloadManager.getInstance(activity),
						AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME);
				convertView.setTag(holder);
			} else {
				holder = (GameItemHolder) convertView.getTag();
			}
			holder.bind((GameInfo) row, true, false);
			return convertView;
		}
		// A recycled title view is restyled on every bind. The row is cast to String, which holds
		// because only group names are added as non-game rows.
		TextView title = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		int padding = CommonUtils.dpToPx(activity, 12.0F);
		title.setPadding(padding, padding, padding, padding / 2);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		title.setTextColor(activity.getResources().getColor(R.color.color_474747));
		title.setText((String) row);
		return title;
	}
}
