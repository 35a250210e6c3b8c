/*
 * Runs on the fragment's executor after a successful load and rewrites the channel's database
 * cache from the fragment's current guide and members.
 */
package com.oblalio.group.channelbw.member;

import android.text.TextUtils;

import com.oblalio.group.db.GroupMemberDao;
import com.oblalio.group.model.GroupMemberInfo;

/**
 * 将帐号用户的数据保存到本地中去
 */
final class PrefetchTask implements Runnable {
	final BwMemberFragment fragment;

	PrefetchTask(final BwMemberFragment f) {
		fragment = f;
	}

	@Override
	public final void run() {
		// Deleting first makes the cache mirror the latest response, so members absent from it do
		// not linger. An empty guide is not saved.
		GroupMemberDao.deleteByChannel(fragment.activity, fragment.channelId);
		if (null != fragment.guideHtml) {
			if (!TextUtils.isEmpty(fragment.guideHtml)) {
				GroupMemberDao.saveDefault(fragment.activity, fragment.guideHtml, fragment.channelId);
			}
		}
		
		final int count = null == fragment.members ? 0 : fragment.members.size();
		for (int i = 0; i < count; i++) {
			GroupMemberDao.upsert(fragment.activity, (GroupMemberInfo) fragment.members.get(i), fragment.channelId, ((GroupMemberInfo) fragment.members.get(i)).getPattern());
		}
	}
}
