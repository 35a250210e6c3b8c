/*
 * Builds one row per topic mark in code. Each setTags call clears the view; then, for each entry,
 * createRow makes a row with title, time and coin text plus a divider, and both are added in
 * order.
 */
package com.oblalio.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.model.MessageStatus;

import java.util.List;

/**
 * The marks under a topic (main_message_status): who featured, pinned or rewarded it, when, and
 * the coins it brought.
 */
public class MainMsgTagsView extends LinearLayout {

	public MainMsgTagsView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public MainMsgTagsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setTags(Activity activity, List tags) {
		// Clearing first means repeated calls replace the rows instead of appending to them, and a
		// null list leaves the view empty.
		removeAllViews();
		if (tags == null) {
			return;
		}
		for (int i = 0; i < tags.size(); i++) {
			// Each entry must be a MessageStatus, or the cast throws.
			MessageStatus status = (MessageStatus) tags.get(i);
			TagViewHolder holder = createRow(activity);
			// The label's format string receives the nickname of the user who set the mark.
			holder.titleText.setText(activity.getString(getLabel(status.getTagId()), status.getNickname()));
			holder.timeText.setText(status.getAdate());
			// Only positive coin amounts show, e.g. 5 becomes "+5" while 0 leaves the count blank.
			holder.countText.setText(status.getRewardCoin() > 0 ? "+" + status.getRewardCoin() : "");
			// The last divider is hidden, so three marks give six children, of which two are
			// visible dividers.
			holder.divider.setVisibility(i == tags.size() - 1 ? View.GONE : View.VISIBLE);
			addView(holder.tagLayout);
			addView(holder.divider);
		}
	}

	/**
	 * Tag 1 maps to essence and 2 to sticky; any other id, including an unknown one, maps to
	 * reward.
	 */
	private static int getLabel(int tagId) {
		if (tagId == 1) {
			return R.string.topic_tag_essence;
		} else if (tagId == 2) {
			return R.string.topic_tag_sticky;
		}
		return R.string.topic_tag_reward;
	}

	/**
	 * Creates a detached row; setTags adds both its layout and its divider.
	 */
	private TagViewHolder createRow(Context context) {
		TagViewHolder holder = new TagViewHolder(this, (byte) 0);
		int padding = CommonUtils.dpToPx(context, 8f);
		holder.tagLayout = new RelativeLayout(context);
		holder.tagLayout.setPadding(padding, padding, padding, padding);
		holder.titleText = new TextView(context);
		// The title needs an id so that the time text can be placed below it.
		holder.titleText.setId(R.id.tag_title_text);
		holder.tagLayout.addView(holder.titleText);
		holder.timeText = new TextView(context);
		RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		timeParams.addRule(RelativeLayout.BELOW, R.id.tag_title_text);
		holder.tagLayout.addView(holder.timeText, timeParams);
		holder.countText = new TextView(context);
		RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The coin count sits at the right edge, centred vertically across the title and time.
		countParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		countParams.addRule(RelativeLayout.CENTER_VERTICAL);
		holder.tagLayout.addView(holder.countText, countParams);
		holder.divider = new View(context);
		holder.divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		holder.divider.setBackgroundColor(context.getResources().getColor(R.color.color_eaeaea));
		return holder;
	}
}
