/*
 * Caches the views of one topic row, stored as its tag, so findViewById runs once per inflated
 * row.
 */
package com.oblalio.message.reply.adapter;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class TopicViewHolder {
	
	final TopicListAdapter adapter;
	
	TopicViewHolder(TopicListAdapter adapter){
		this.adapter=adapter;
	}
	
	FrameLayout contentRoot;
	TextView textView;
	ProgressBar progressBar;
}
