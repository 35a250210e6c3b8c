/*
 * Adapts a raw list of GameVideoItem to ranking rows. It reads the list it was given on every
 * call, so changes to that list appear after notifyDataSetChanged. getView reuses a recycled row
 * when one is offered and refills each field of it.
 */
package com.oblalio.video.ranking;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.group.dd.R;

import java.util.List;

/**
 * 榜单的行：名次、封面、标题、游戏和播放数
 */
final class RankingListAdapter extends BaseAdapter {
	private final Context context;
	private final List items;

	RankingListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id follows the row's place, not the video.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ranking_list_item, parent, false);
		}
		GameVideoItem item = (GameVideoItem) items.get(position);
		TextView rank = (TextView) convertView.findViewById(R.id.ranking_item_rank_tv);
		// Rank is position plus one: position 0 shows 1.
		rank.setText(String.valueOf(position + 1));
		// Positions 0 to 2, ranks 1 to 3, take the first colour; all later ranks take the second.
		rank.setTextColor(context.getResources().getColor(position < 3 ? R.color.color_ff6e53 : R.color.color_999999));
		((TextView) convertView.findViewById(R.id.ranking_item_title_tv)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.ranking_item_game_tv)).setText(item.getGameName());
		((TextView) convertView.findViewById(R.id.ranking_item_count_tv)).setText(
				context.getString(R.string.video_info_play_count, item.getPlayCount()));
		ImageView cover = (ImageView) convertView.findViewById(R.id.ranking_item_cover_iv);
		// The tag holds the loaded url, so a recycled row already showing this cover skips a
		// reload.
		if (!TextUtils.isEmpty(item.getCoverUrl()) && !item.getCoverUrl().equals(cover.getTag())) {
			ImageLoader.getInstance().displayImage(item.getCoverUrl(), cover);
			cover.setTag(item.getCoverUrl());
		}
		return convertView;
	}
}
