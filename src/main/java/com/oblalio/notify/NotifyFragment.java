/*
 * Shows the notices of type "1" as the notification tab. The cached notices appear at once, then
 * the first 20 are fetched; a success replaces both the shown list and the cache, while a failure
 * keeps what is shown. Pull-to-refresh fetches again, and the loading flag lets only one fetch run
 * at a time. Row taps and deletes from the adapter go to the server first, and
 * NotifyChangeCallback changes the list only after it answers.
 */
package com.oblalio.notify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.home.TabInfo;
import com.oblalio.home.fragment.BaseFragment;
import com.oblalio.notify.adapter.NotifyListAdapter;
import com.oblalio.notify.center.NotifyFactory;
import com.oblalio.notify.push.model.NotifyInfo;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.OnRefreshListener;
import com.oblalio.view.StatusView;
import com.oblalio.view.SwipeRefreshLayout;
import com.oblalio.view.ToastDialogs;

import java.util.List;

/**
 * The notification tab page: the notices of type "1", cached first, then fetched; a tap marks a notice
 * read, the delete label removes it.
 */
public class NotifyFragment extends BaseFragment implements TabInfo, NotifyListAdapter.NotifyHost {

	static final String TYPE = "1";

	/**
	 * The same list object is handed to the adapter, so it is changed in place (clear, addAll,
	 * remove), never replaced, and showList then redraws.
	 */
	List notifies;
	NotifyListAdapter adapter;
	StatusView statusView;
	SwipeRefreshLayout refreshLayout;
	NewMyListView listView;
	/**
	 * Set when a fetch starts and cleared by either answer of NotifyLoadCallback; while it is set,
	 * further loadNotifies calls do nothing.
	 */
	boolean loading;

	public static NotifyFragment newInstance() {
		return new NotifyFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.notify_fragment, container, false);
		statusView = (StatusView) view.findViewById(R.id.sna_sv);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_container);
		listView = (NewMyListView) view.findViewById(R.id.notify_list_ls);
		notifies = NotifyFactory.getNotifyModel().getRecentNotifies(getActivity(), 1);
		adapter = new NotifyListAdapter(getActivity(), this, notifies);
		listView.bindAdapter(adapter);
		listView.setLoadMoreEnabled(false);
		refreshLayout.setOnRefreshListener(new NotifyRefreshListener(this));
		// Only an empty cache shows the loading state; a cached list stays visible while the fetch
		// runs.
		if (notifies.isEmpty()) {
			statusView.showLoading();
		}
		loadNotifies();
		return view;
	}

	final void loadNotifies() {
		if (!loading) {
			loading = true;
			// Always asks with "0" and 20; load-more is turned off above, so no later page is
			// requested from this screen.
			NotifyFactory.getNotifyManager().fetchNotifies(getActivity(), "0", 20, TYPE, new NotifyLoadCallback(this));
		}
	}

	final void showList() {
		adapter.notifyDataSetChanged();
		if (notifies.isEmpty()) {
			listView.setVisibility(View.GONE);
			statusView.showEmpty();
		} else {
			statusView.showContent();
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onNotifyClick(NotifyInfo notify) {
		// Only an unread notice (status "0") sends a request; tapping a read notice does nothing.
		if ("0".equals(notify.getReadStatus())) {
			NotifyFactory.getNotifyManager().requestMarkRead(getActivity(), notify.getNotifyId(), TYPE, new NotifyChangeCallback(this, notify, false));
		}
	}

	@Override
	public final void removeNotify(String notifyId) {
		// Looks the notice up by id so the callback can remove that exact object; an id not in the
		// list sends no request.
		for (Object item : notifies) {
			if (notifyId.equals(((NotifyInfo) item).getNotifyId())) {
				NotifyFactory.getNotifyManager().requestDelete(getActivity(), notifyId, TYPE, new NotifyChangeCallback(this, (NotifyInfo) item, true));
				return;
			}
		}
	}

	@Override
	public int getTitleResId() {
		return R.string.nf_tv_notify;
	}

	@Override
	public int getNormalIconResId() {
		return 0;
	}

	@Override
	public int getTabType() {
		return 0;
	}

	@Override
	public int getEssenceCount() {
		return 0;
	}

	@Override
	public int getRewardCount() {
		return 0;
	}

	@Override
	public int getOfferRewardCount() {
		return 0;
	}

	static final class NotifyRefreshListener implements OnRefreshListener {
		final NotifyFragment owner;

		NotifyRefreshListener(NotifyFragment owner) {
			this.owner = owner;
		}

		@Override
		public final void onRefresh() {
			owner.loadNotifies();
		}
	}

	/** The first page replaces the list and the stored copy. */
	static final class NotifyLoadCallback implements ResultCallback {
		final NotifyFragment owner;

		NotifyLoadCallback(NotifyFragment owner) {
			this.owner = owner;
		}

		@Override
		public final void onSuccess(Object result) {
			owner.loading = false;
			owner.refreshLayout.setRefreshing(false);
			owner.notifies.clear();
			owner.notifies.addAll((List) result);
			// getActivity() is null once the fragment is detached, so the cache of save type 1 is
			// replaced only while attached; the shown list is updated either way.
			if (owner.getActivity() != null) {
				NotifyFactory.getNotifyModel().deleteNotifiesBySaveType(owner.getActivity(), 1);
				NotifyFactory.getNotifyModel().saveNotifies(owner.getActivity(), (List) result, 1);
			}
			owner.showList();
		}

		@Override
		public final void onFailure(Object result) {
			owner.loading = false;
			owner.refreshLayout.setRefreshing(false);
			// With nothing shown, the failure state replaces the list; with rows shown, they stay
			// and only a toast appears.
			if (owner.notifies.isEmpty()) {
				owner.listView.setVisibility(View.GONE);
				owner.statusView.showLoadFailed();
			} else if (owner.getActivity() != null) {
				ToastDialogs.showToast(owner.getActivity(), owner.getString(R.string.comm_error_server));
			}
		}
	}

	/** Once the server has marked a notice read or deleted it, the row follows. */
	static final class NotifyChangeCallback implements ResultCallback {
		final NotifyFragment owner;
		private final NotifyInfo notify;
		private final boolean delete;

		NotifyChangeCallback(NotifyFragment owner, NotifyInfo notify, boolean delete) {
			this.owner = owner;
			this.notify = notify;
			this.delete = delete;
		}

		@Override
		public final void onSuccess(Object result) {
			if (delete) {
				owner.notifies.remove(notify);
			} else {
				// Marks the local object read instead of fetching again, and showList redraws the
				// row in the read colour.
				notify.setReadStatus("1");
			}
			owner.showList();
		}

		@Override
		public final void onFailure(Object result) {
			// A failed mark-read is silent; only a failed delete tells the user.
			if (delete && owner.getActivity() != null) {
				ToastDialogs.showToast(owner.getActivity(), owner.getString(R.string.comm_error_server));
			}
		}
	}
}
