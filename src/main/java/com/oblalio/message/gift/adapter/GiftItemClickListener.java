package com.oblalio.message.gift.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.oblalio.message.gift.GiftDetailActivity;

/**
 * Opens the gift's detail page; the list reloads when it comes back with RESULT_OK.
 */
final class GiftItemClickListener implements View.OnClickListener {
	final GiftItemHolder holder;

	GiftItemClickListener(GiftItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		// A list opened with a non-empty channel_id extra marks the detail page as opened from a
		// channel.
		String listChannelId = holder.adapter.activity.getIntent().getStringExtra("channel_id");
		Intent intent = new Intent(holder.adapter.activity, GiftDetailActivity.class);
		intent.putExtra("gift_uuid", holder.gift.getUuid());
		intent.putExtra("group_id", holder.gift.getGroupId());
		// The key spelling matters: "gameId" is camel case, while the other keys use underscores.
		intent.putExtra("gameId", holder.gift.getGameId());
		// the detail page reads this key with its trailing space
		intent.putExtra("isChannelFrom ", !TextUtils.isEmpty(listChannelId));
		holder.adapter.activity.startActivityForResult(intent, 1);
	}
}
