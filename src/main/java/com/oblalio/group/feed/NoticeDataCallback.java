/*
 * Handles the server answer for the notice tab. On success it parses the members, replaces the
 * fragment's guide and list, refreshes the view, and then runs itself on TaskExecutor to rewrite
 * the channel's stored rows. Either way it reports the request's flags with extra bits added.
 */
package com.oblalio.group.feed;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.UpdateStateListener;
import com.oblalio.group.db.GroupMemberDao;
import com.oblalio.group.model.GroupMemberInfo;
import com.oblalio.group.model.GroupMemberList;
import com.oblalio.home.utils.TaskExecutor;
import com.oblalio.message.callback.MessageParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the notice tab's request: shows the guide and members and stores them for the next
 * visit. The whole list comes in one answer, so there is no further page.
 */
final class NoticeDataCallback implements ResultCallback, Runnable {
	final GroupNoticeFragment owner;
	private final int flags;
	private final UpdateStateListener callback;
	private List saved;
	private Context context;
	private String channelId;
	private String savedGuide;

	NoticeDataCallback(GroupNoticeFragment owner, int flags, UpdateStateListener callback) {
		this.owner = owner;
		this.flags = flags;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object result) {
		// A fragment that is no longer attached gets nothing, not even a state report.
		if (!owner.isAdded()) {
			return;
		}
		GroupMemberList list = MessageParser.parseGroupInfo(owner.getActivity(), (String) result);
		if (list != null) {
			owner.guideHtml = list.getLabel() == null ? "" : list.getLabel();
			owner.members.clear();
			owner.members.addAll(list.getMembers());
			owner.applyGuide();
			owner.adapter.notifyDataSetChanged();
			// Copies are taken here so the background run works on fixed data rather than the live
			// list and fragment.
			saved = new ArrayList(owner.members);
			savedGuide = owner.guideHtml;
			context = owner.getActivity().getApplicationContext();
			channelId = owner.channelId;
			TaskExecutor.getInstance().execute(this);
		}
		// Bits 4 and 0x10 are added on success even when parsing yields null; onFailure adds 8
		// instead.
		callback.onStateChanged(flags | 4 | 0x10);
	}

	@Override
	public void onFailure(Object result) {
		callback.onStateChanged(flags | 8);
	}

	@Override
	public void run() {
		// The channel's old rows are deleted before the new ones are written, so members missing
		// from the answer drop out of the cache.
		GroupMemberDao.deleteByChannel(context, channelId);
		if (savedGuide.length() > 0) {
			GroupMemberDao.saveDefault(context, savedGuide, channelId);
		}
		for (Object member : saved) {
			GroupMemberInfo info = (GroupMemberInfo) member;
			GroupMemberDao.upsert(context, info, channelId, info.getPattern());
		}
	}
}
