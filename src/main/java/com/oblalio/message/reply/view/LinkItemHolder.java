/*
 * Shows the title of one link row. createView inflates the row, keeps its title view and attaches
 * one click listener for the view's lifetime. bindData replaces linkBean, which that listener
 * reads, so the listener follows each rebinding. createView must run before bindData. setSize does
 * nothing.
 */
package com.oblalio.message.reply.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalio.group.dd.R;
import com.oblalio.message.model.LinkInfo;

final class LinkItemHolder implements ItemHolder {

	final NewArticleView articleView;
	LinkInfo linkBean;
	private View itemView;
	private TextView titleView;

	LinkItemHolder(NewArticleView view) {
		this.articleView = view;
	}

	@Override
	public void bindData(Object data, int index) {
		linkBean = (LinkInfo) data;
		titleView.setText(linkBean.getTitle());
	}

	@Override
	public View createView(ViewGroup root, LayoutInflater inflater) {
		itemView = inflater.inflate(R.layout.topic_link_item, root, false);
		titleView = (TextView) itemView.findViewById(R.id.topic_link_item_title_textV);
		itemView.setOnClickListener(new LinkItemClickListener(this));
		return itemView;
	}

	@Override
	public void setSize(int width, int height) {
		
	}

}
