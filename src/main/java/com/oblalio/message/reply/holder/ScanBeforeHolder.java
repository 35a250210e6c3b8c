package com.oblalio.message.reply.holder;

import android.content.Context;
import android.view.View;

import com.oblalio.message.reply.ReplyActivity;

/**
 * The row under a located reply: a tap leaves the located reply and loads all replies.
 */
public final class ScanBeforeHolder implements View.OnClickListener {
	private final Context context;
	private final View itemView;

	public ScanBeforeHolder(Context context, View view) {
		this.context = context;
		this.itemView = view;
	}

	public void bind(Integer data) {
		// data is unused; binding only attaches the click listener.
		itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Other hosts ignore the tap.
		if (context instanceof ReplyActivity) {
			ReplyActivity.showAllReplies((ReplyActivity) context);
		}
	}
}
