package com.oblalio.message.reply.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.oblalio.message.model.ReplyMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a reply's pictures: at most eight are shown while collapsed, the "more" tile opening
 * the rest.
 */
final class ReplyHolder {
	static final int COLLAPSED_COUNT = 8;

	Context context;
	ReplyMessage messageItem;
	List pathList = new ArrayList();
	ViewGroup picContainer;
	View moreView;
	boolean isExpanded;
	int mode;
	String topicId;

	List getPicList() {
		// Returns a copy, so callers can change it without touching pathList.
		return new ArrayList(pathList);
	}

	static void updatePicCount(ReplyHolder holder, int count) {
		// The more tile shows only while collapsed with over eight pictures: 9 shows it, 8 hides
		// it.
		holder.moreView.setVisibility(count > COLLAPSED_COUNT && !holder.isExpanded ? View.VISIBLE : View.GONE);
	}

	static void refreshPicLayout(ReplyHolder holder) {
		holder.picContainer.requestLayout();
	}
}
