/*
 * Renders a list of GameLabel items as text chips: grey on the plain background when unselected,
 * white on the selection background when selected. A label counts as selected through its own flag
 * or through the static GameLabelFragment.selectedLabels map keyed by label id, which
 * SortGameLabelClickListener also updates. Drawing a selected label adds its id to that shared map
 * if it is missing, so getView changes selection state as a side effect.
 */
package com.oblalio.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalio.group.dd.R;
import com.oblalio.home.fragment.GameLabelFragment;
import com.oblalio.game.data.entity.GameLabel;
import com.oblalio.search.view.LabelBaseAdapter;

import java.util.List;

/**
 * 用来对游戏标签中的热门标签进行适配
 *
 */
public final class GameHotLabelAdapter extends LabelBaseAdapter {
	private Context context;

	private List labels;

	public GameHotLabelAdapter(Context context, List labels) {
		this.context = context;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return labels == null ? 0 : labels.size();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameHotViewHolder viewHolder = null;
		// Only a freshly inflated row looks up its TextView; recycled rows reuse the holder stored
		// in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_game_hot_item, parent, false);
			viewHolder = new GameHotViewHolder(this);
			viewHolder.labelText = (TextView) convertView
					.findViewById(R.id.game_hot_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GameHotViewHolder) convertView.getTag();
		}

		// With nothing in the shared map and the label not flagged, the chip is drawn unselected
		// without further checks.
		if ((GameLabelFragment.selectedLabels == null || GameLabelFragment.selectedLabels
				.isEmpty())
				&& !((GameLabel) labels.get(position)).isSelected()) {
			viewHolder.labelText.setText(((GameLabel) labels.get(position))
					.getName());
			viewHolder.labelText.setTextColor(context.getResources().getColor(
					R.color.color_555555));
			viewHolder.labelText
					.setBackgroundResource(R.drawable.game_hot_label_tx_bg);
		} else {
			// Either source marks it selected; for example, a label flagged selected but missing
			// from the map is drawn selected and then added to the map below.
			if ((GameLabelFragment.selectedLabels != null && GameLabelFragment.selectedLabels
					.containsKey(String.valueOf(((GameLabel) labels.get(position)).getId())))
					|| ((GameLabel) labels.get(position)).isSelected()) {
				viewHolder.labelText.setText(((GameLabel) labels.get(position))
						.getName());
				viewHolder.labelText.setTextColor(context.getResources()
						.getColor(R.color.white));
				viewHolder.labelText
						.setBackgroundResource(R.drawable.game_label_selection_tx_bg);
				if (GameLabelFragment.selectedLabels != null && !GameLabelFragment.selectedLabels
						.containsKey(((GameLabel) labels.get(position)).getId())) {
					GameLabelFragment.selectedLabels.put(
							((GameLabel) labels.get(position)).getId(),
							((GameLabel) labels.get(position)).getId());
				}

			} else {
				// Some labels are selected elsewhere but not this one, so it keeps the unselected
				// style.
				viewHolder.labelText.setText(((GameLabel) labels.get(position))
						.getName());
				viewHolder.labelText.setTextColor(context.getResources()
						.getColor(R.color.color_555555));
				viewHolder.labelText
						.setBackgroundResource(R.drawable.game_hot_label_tx_bg);
			}
		}

		return convertView;
	}
}
