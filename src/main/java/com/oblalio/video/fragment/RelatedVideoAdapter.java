/*
 * Adapter for the related videos list over GameVideoItem objects; each bind refills title, game
 * name and duration and picks the title colour from the item's viewed state.
 */
package com.oblalio.video.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.comm.util.DurationFormatter;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.group.dd.R;

import java.util.List;

/**
 * Rows of related videos: cover, title, game and duration; seen videos have a grey title.
 */
final class RelatedVideoAdapter extends BaseAdapter {
	private final Context context;
	private final List items;

	RelatedVideoAdapter(Context context, List items) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.video_related_item, parent, false);
		}
		GameVideoItem item = (GameVideoItem) items.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.video_related_title_tv);
		title.setText(item.getTitle());
		// The colour is set on every bind, so a reused row goes back to the normal colour when it
		// shows an unseen video.
		title.setTextColor(context.getResources().getColor(
				item.isViewed(context) ? R.color.color_999999 : R.color.color_474747));
		((TextView) convertView.findViewById(R.id.video_related_game_tv)).setText(item.getGameName());
		((TextView) convertView.findViewById(R.id.video_related_duration_tv)).setText(
				item.getDuration() > 0 ? new DurationFormatter(item.getDuration()).format() : "");
		ImageView cover = (ImageView) convertView.findViewById(R.id.video_related_cover_iv);
		// The cover url is kept as the image view's tag, so a rebind with the same url skips
		// reloading; an item with no cover url keeps the earlier image of a reused view.
		if (!TextUtils.isEmpty(item.getCoverUrl()) && !item.getCoverUrl().equals(cover.getTag())) {
			ImageLoader.getInstance().displayImage(item.getCoverUrl(), cover);
			cover.setTag(item.getCoverUrl());
		}
		return convertView;
	}
}
