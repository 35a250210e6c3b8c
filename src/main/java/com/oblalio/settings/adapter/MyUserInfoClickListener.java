/*
 * Opens UserInfoActivity when the panel's profile area is tapped, after checkLogin passes. The
 * current user id is read at click time and passed as the userId extra, so the page shows whoever
 * is logged in at that moment.
 */
package com.oblalio.settings.adapter;

import android.content.Intent;
import android.view.View;

import com.oblalio.aini.LoginActivity;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.settings.UserInfoActivity;

final class MyUserInfoClickListener implements View.OnClickListener
{
	final UserInfoViewHolder holder;

	MyUserInfoClickListener(UserInfoViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view)
	{
		if (LoginActivity.checkLogin(holder.activity, 0))
		{
			holder.activity.startActivity(new Intent(holder.activity, UserInfoActivity.class)
					.putExtra("userId", UserInfo.getCurrentUserId(holder.activity)));
		}
	}
}
