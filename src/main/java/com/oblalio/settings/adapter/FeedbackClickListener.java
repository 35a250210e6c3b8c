/*
 * Opens the feedback screen, then stores a non-empty value under the red-dot key and hides the
 * dot; UserInfoViewHolder.bind shows the dot only while that key is empty, so it stays hidden from
 * then on.
 */
package com.oblalio.settings.adapter;

import android.view.View;

import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.floatdialog.SettingsNavigator;

final class FeedbackClickListener implements View.OnClickListener
{
	final UserInfoViewHolder holder;

	FeedbackClickListener(UserInfoViewHolder holder)
	{
		this.holder = holder;
	}

	@Override
	public final void onClick(View view)
	{
		SettingsNavigator.openFeedback(holder.activity,"0");
		PrefUtil.putString(holder.activity, "feedback_red_dot_statue_key","ok");
		this.holder.feedbackRedDot.setVisibility(View.GONE);
	}
}
