/*
 * Opens RecordVideoListActivity from the recorded-video section's more view; the holder's activity
 * is both the intent context and the starter, with no login check.
 */
package com.oblalio.settings.adapter;

import android.content.Intent;
import android.view.View;

import com.oblalio.settings.RecordVideoListActivity;

final class RecordVideoListClickListener implements View.OnClickListener
{
	 final UserInfoViewHolder holder;

	  RecordVideoListClickListener(UserInfoViewHolder holder) {
		    this.holder = holder;
		  }

	@Override
	public final void onClick(View view)
	{
		holder.activity.startActivity(new Intent(holder.activity, RecordVideoListActivity.class));
	}
}
