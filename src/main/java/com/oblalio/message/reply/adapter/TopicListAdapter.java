/*
 * Shows a list of topic titles, one string per row, each with centered text. Rows are inflated
 * once with a TopicViewHolder kept as the view tag. Each call recolors the text and sets it from
 * the item at that position. A row gets the highlight color if its title starts with the character
 * 已 or equals the title last passed to setSelected.
 */
package com.oblalio.message.reply.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalio.group.dd.R;

import java.util.List;

public final class TopicListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Shared across rows: it is reassigned from each newly inflated text view and only used to
	 * center that view.
	 */
	private FrameLayout.LayoutParams layoutParams;
	
	private String selected = "";
	
	private List items;
	public TopicListAdapter (Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Only stores the title; rows pick up the new highlight the next time getView binds them.
	 */
	public void setSelected (String title) {
		this.selected = title;
	}
	
	/**
	 * Unlike the other adapters, this does no null check, so items must be non-null.
	 */
	public int getCount () {
		return this.items.size();
	}
	
	public Object getItem (int position) {
		return this.items.get(position);
	}
	
	public long getItemId (int position) {
		return position;
	}
	
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TopicViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.manager_topic_lv_item, null);
			holder = new TopicViewHolder(this);
			holder.contentRoot = (FrameLayout) convertView.findViewById(R.id.cgld_lv_item_content_root_frm);
			holder.textView = (TextView) convertView.findViewById(R.id.cgld_lv_item_content_tv);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.cgld_lv_item_prg);
			
			// Centering and zero left margin are set once at inflation; recycled rows keep these
			// settings, so they are not redone on reuse.
			layoutParams = (FrameLayout.LayoutParams) holder.textView.getLayoutParams();
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.leftMargin = 0;
			holder.textView.setLayoutParams(layoutParams);
			holder.textView.setGravity(Gravity.CENTER);
			
			convertView.setTag(holder);
			
		} else {
			holder = (TopicViewHolder) convertView.getTag();
		}
		
		// The color is set on both branches because a recycled row may still carry the other color
		// from its last item.
		if (((String) items.get(position)).startsWith("已") 
				|| ((String) items.get(position)).equals(selected)) {
			holder.textView.setTextColor(context.getResources().getColor(R.color.color_1abc9c));
		} else {
			holder.textView.setTextColor(context.getResources().getColor(R.color.color_555555));
		}
		holder.textView.setText(((String) items.get(position)).toString());
		
		return convertView;
	}

}
