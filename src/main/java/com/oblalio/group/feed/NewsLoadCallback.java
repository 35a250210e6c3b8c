/*
 * Receives a page of channel messages for GroupNewsFragment, updates its paging counters and
 * adapter, and reports progress to an UpdateStateListener by adding bits to the request flags.
 * onAttached reports with bit 8 added, and onPayload reports with bit 4 added, plus 0x10 when the
 * page is short.
 */
package com.oblalio.group.feed;

import android.app.Application;
import android.content.Context;

import com.oblalio.comm.util.ContextCallback;
import com.oblalio.group.UpdateStateListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 频道消息加载回调
 * 
 *
 */
final class NewsLoadCallback extends ContextCallback {

	private final boolean append;
	private final UpdateStateListener callback;
	final GroupNewsFragment owner;
	int flags;

	NewsLoadCallback(GroupNewsFragment owner, Context context, int flags,
			boolean append, UpdateStateListener callback) {
		super(context);
		this.owner = owner;
		this.append = append;
		this.callback = callback;
		this.flags = flags;
	}

	@Override
	protected void onAttached(WeakReference ref, Application app) {
		super.onAttached(ref, app);
		flags |= 8;
		callback.onStateChanged(flags);
	}

	@Override
	protected void onPayload(Object payload, WeakReference ref, Application app) {
		List list = (List) payload;
		super.onPayload(list, ref, app);
		// The context is held weakly; if it has been collected, nothing is updated and the
		// listener is not told.
		if (ref.get() == null) {
			return;
		}
		GroupNewsFragment.pageNo++;
		if (!append) {
			GroupNewsFragment.pageNo = 1;
			GroupNewsFragment.resetPage(owner);
		}
		// For example, 20 items leave 0x10 clear, while 12 items or a null list set it.
		if (list == null || list.size() < 20) {
			flags |= 0x10;
		}
		// With no adapter yet, the payload becomes the adapter's list; otherwise an append adds to
		// the existing items and a refresh replaces them.
		if (owner.adapter == null) {
			owner.adapter = new NewsAdapter((Context) ref.get(), list,
					owner.getChannelInfo());
			owner.listView2.bindAdapter(owner.adapter);
		} else {
			if (append) {
				if (list != null) {
					owner.adapter.getItems().addAll(list);
				}
			} else {
				owner.adapter.setItems(list);
			}
			owner.adapter.notifyDataSetChanged();
		}
		flags |= 4;
		callback.onStateChanged(flags);
	}
}
