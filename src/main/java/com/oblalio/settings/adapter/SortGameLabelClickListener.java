/*
 * Toggles a game label's selection when a chip in a SortGameLabelAdapter row is tapped, after the
 * network and login checks pass. It finds the label through the adapter's current groups, using
 * the stored row position and child 0. It then flips both the shared
 * GameLabelFragment.selectedLabels map and the label's own flag and redraws the list. Finally it
 * posts a LabelSelectEvent on the default EventBus, marked deleted on deselection, and flags a
 * hosting SortGameLabelActivity as changed. While the shared map is null nothing is toggled.
 */
package com.oblalio.settings.adapter;

import android.app.Activity;
import android.view.View;

import com.oblalio.aini.LoginActivity;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.home.model.LabelGroup;
import com.oblalio.home.fragment.GameLabelFragment;
import com.oblalio.game.data.entity.GameLabel;
import com.oblalio.search.event.LabelSelectEvent;
import com.oblalio.search.view.OnLabelClickListener;
import com.oblalio.settings.SortGameLabelActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

final class SortGameLabelClickListener implements OnLabelClickListener {
	final SortGameLabelAdapter adapter;
	
	private int group;
	
	private int child;
	
	public SortGameLabelClickListener(SortGameLabelAdapter adapter, int group) {
		super();
		this.adapter = adapter;
		this.group = group;
		// Always 0, matching SortGameLabelAdapter, which uses only the first LabelGroup of each
		// row.
		this.child = 0;
	}

	@Override
	public void onLabelClick(View view, int position) {
		if (!CommUtils.checkNetworkAvailable(adapter.context)) {
			return;
		}
		if (!LoginActivity.checkLogin((Activity) adapter.context, 0))
			return;

		List labels = ((LabelGroup) ((List) adapter.groups
				.get(group)).get(child)).getLabels();
		String key = ((GameLabel) labels.get(position))
				.getId();
		
		if (GameLabelFragment.selectedLabels != null) {
			boolean deleted = false;
			// Either source marking it selected leads to deselection and clears both, so the map
			// and the flag agree afterwards; for example, a label only flagged is unflagged and
			// the map removal is a no-op.
			if (GameLabelFragment.selectedLabels.containsKey(key) || ((GameLabel) labels.get(position)).isSelected()) {
				GameLabelFragment.selectedLabels.remove(key);
				((GameLabel) labels.get(position)).setSelected(false);
				deleted = true;
			} else {
				GameLabelFragment.selectedLabels.put(key, key);
				((GameLabel) labels.get(position)).setSelected(true);
			}
			// Redrawing the outer list rebinds its rows, which rebuilds each grid's chip adapter
			// from the updated flags and map.
			adapter.notifyDataSetChanged();
			LabelSelectEvent event = new LabelSelectEvent((GameLabel) labels
					.get(position), child, group, position);
			event.setView(view);
			event.setDeleted(deleted);
			EventBus.getDefault().post(event);
			if (adapter.context instanceof SortGameLabelActivity) {
				((SortGameLabelActivity) adapter.context).setLabelChanged(true);
			}
		} 
	}
}
