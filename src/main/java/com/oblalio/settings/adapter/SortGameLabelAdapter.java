/*
 * Lists label groups, each row showing a title above a nested label grid. Each entry of groups is
 * itself a list of LabelGroup, and only its first element is used: its group info gives the title
 * and its labels feed a new GameHotLabelAdapter. Each row gets a SortGameLabelClickListener
 * holding the row position, which reads this adapter's context and groups fields when clicked.
 * Those fields must therefore still describe the data the grid is showing.
 */
package com.oblalio.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalio.group.dd.R;
import com.oblalio.home.model.LabelGroup;
import com.oblalio.home.bean.LabelGroupInfo;
import com.oblalio.search.view.GameLabelView;

import java.util.List;

public final class SortGameLabelAdapter extends BaseAdapter{
Context context;
	
	List groups;
	
	private LayoutInflater inflater;
	
	public SortGameLabelAdapter(Context context, List groups) {
		super();
		this.context = context;
		this.groups = groups;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Replaces the data without notifying; call notifyDataSetChanged afterwards for the list to
	 * redraw.
	 */
	public void setGroups(List groups){
		this.groups = groups;
	}
	
	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SortGameLabelViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.sort_game_label_item, parent, false);
			viewHolder = new SortGameLabelViewHolder(this);
			viewHolder.labelView = (GameLabelView) convertView.findViewById(R.id.id_sort_game_listview);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.recomm_title_name_textV);
			viewHolder.moreText = (TextView) convertView.findViewById(R.id.recomm_title_more_textV);
			// These visibilities are set once at inflation and never changed by getView, so
			// recycled rows keep them: top spacer and green blank hidden, 40 spacer shown, more
			// link hidden.
			viewHolder.emptyView = convertView.findViewById(R.id.header_empty_view);
			viewHolder.emptyView.setVisibility(View.GONE);
			
			viewHolder.emptyView40 = convertView.findViewById(R.id.header_empty_40_view);
			viewHolder.emptyView40.setVisibility(View.VISIBLE);
			
			viewHolder.blankView = convertView.findViewById(R.id.green_blank);
			viewHolder.blankView.setVisibility(View.GONE);
			viewHolder.moreText.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (SortGameLabelViewHolder) convertView.getTag();
		}
		// Throws if a row's inner list is empty, because index 0 is read unconditionally.
		List<LabelGroup> childGroups = (List<LabelGroup>) groups.get(position);
		LabelGroup group = childGroups.get(0);
		LabelGroupInfo home = group.getGroupInfo();
		viewHolder.titleText.setText(home.getName());
		
		List labels = group.getLabels();
		// A new chip adapter is built on every bind, including recycled rows, so chip state is
		// drawn again from the labels' flags and the shared map.
		GameHotLabelAdapter adapter = new GameHotLabelAdapter(context, labels);
		viewHolder.labelView.setVerticalSpacing((int) context.getResources().getDimension(R.dimen.dp_8));
		viewHolder.labelView.setHorizontalSpacing((int) context.getResources().getDimension(R.dimen.dp_12));
		viewHolder.labelView.setAdapter(adapter);
		// The listener is replaced on each bind so it carries this row's position and finds the
		// same group's labels on click.
		viewHolder.labelView.setOnLabelClickListener(new SortGameLabelClickListener(this, position));
		return convertView;
	}
}
