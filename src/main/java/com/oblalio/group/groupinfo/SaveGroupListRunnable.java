/*
 * Replaces one channel's stored gifts with the list GroupListTask parsed, on the shared executor.
 * deleteGiftsByChannel runs before saveGifts on the same thread, so the save happens only after
 * the old rows are gone.
 */
package com.oblalio.group.groupinfo;

import android.content.Context;

import com.oblalio.group.db.GiftDao;

import java.util.List;

final class SaveGroupListRunnable implements Runnable {
	private final GroupListTask owner;
    private final Context context;
	private final String channelId;
    private final List list;

	SaveGroupListRunnable(GroupListTask owner, final Context context, final String channelId, final List list) {
		this.owner = owner;
        this.context = context;
		this.channelId = channelId;
        this.list = list;
	}

	@Override
	public final void run() {
		GiftDao.deleteGiftsByChannel(context, channelId);
		GiftDao.saveGifts(context, list);
	}
}
