/*
 * Shows one text segment, formatted by MessageTextUtils with the reply's text style taken from the
 * article view. createView must run before bindData, and the inflated layout's root must be a
 * TextView for the cast to succeed.
 */
package com.oblalio.message.reply.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalio.group.dd.R;
import com.oblalio.message.manager.MessageTextUtils;

final class TextItemHolder implements ItemHolder {

	private TextView textView;
	final NewArticleView articleView;

	TextItemHolder(NewArticleView view) {
		this.articleView = view;
	}

	@Override
	public void setSize(int width, int height) {

	}

	@Override
	public void bindData(Object data, int index) {
		String text = (String) data;

		// The text style is read from replyData on each bind, not stored in the holder.
		MessageTextUtils.showText(articleView.activity, textView, text, articleView.replyData.getTextStyle());
	}

	@Override
	public View createView(ViewGroup root, LayoutInflater inflater) {
		View itemView = inflater.inflate(R.layout.topic_textview_new, root, false);
		// the inflated layout is itself the text view
		textView = (TextView) itemView;
		return itemView;
	}

}
