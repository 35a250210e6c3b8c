/*
 * Shows a channel's guide text above a list of its members. loadData fills the guide and the
 * members from the local database, and onDataLoaded shows them and registers the fragment as its
 * own requester. requestData then asks the server, and NoticeDataCallback replaces both with the
 * answer and stores them again. The guide and the member list are package fields shared with that
 * callback, and members is final, so the callback refills the same list instance that was passed
 * to the adapter.
 */
package com.oblalio.group.feed;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalio.group.GroupBaseFragment;
import com.oblalio.group.UpdateStateListener;
import com.oblalio.group.channelbw.member.BwMemberAdapter;
import com.oblalio.group.db.GroupMemberDao;
import com.oblalio.group.dd.R;
import com.oblalio.message.callback.MessageApi;
import com.oblalio.view.NewMyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告页面: the channel's guide and its moderators and medal holders, as on the channel board
 * screen; cached rows first, then the server's (MessageApi.requestBwMembers).
 */
public final class GroupNoticeFragment extends GroupBaseFragment {

	NewMyListView listView4;
	View guideLayout;
	TextView guideText;
	BwMemberAdapter adapter;
	String channelId;
	String guideHtml = "";
	final List members = new ArrayList();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.group_news_fragment, container, false);
		listView4 = (NewMyListView) view.findViewById(R.id.group_tab_content);
		listView4.setHeaderEnabled(false);
		// Gives the shared list layout this tab's id, the same value getTabType returns.
		listView4.setId(R.id.group_tab_notice);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Inflated with the list as parent but not attached, so its layout params suit the list;
		// addHeaderView attaches it afterwards.
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.bwn_header_listview, listView4, false);
		guideLayout = header.findViewById(R.id.bw_header_total_linear);
		guideText = (TextView) header.findViewById(R.id.bw_head_guid_tv);
		((TextView) header.findViewById(R.id.edit_item_tv)).setText(R.string.bw_user_guid);
		header.findViewById(R.id.bw_expansion_relat).setVisibility(View.GONE);
		listView4.addHeaderView(header);
	}

	@Override
	protected void loadData() {
		channelId = getChannelInfo().getChannelId();
		String guide = GroupMemberDao.queryMemberName(getActivity(), channelId);
		// A guide missing from the cache becomes the empty string, so applyGuide hides the guide
		// block.
		guideHtml = guide == null ? "" : guide;
		// Members of type 1 are added before members of type 2, so they come first in the list.
		List leaders = GroupMemberDao.queryMembers(getActivity(), channelId, 1);
		List managers = GroupMemberDao.queryMembers(getActivity(), channelId, 2);
		if (leaders != null) {
			members.addAll(leaders);
		}
		if (managers != null) {
			members.addAll(managers);
		}
	}

	@Override
	protected void onDataLoaded() {
		applyGuide();
		adapter = new BwMemberAdapter(getActivity(), members, channelId);
		listView4.bindAdapter(adapter);
		setRequester(this);
	}

	@Override
	public void requestData(UpdateStateListener callback, int flags) {
		// The flags and the callback travel with the request, so the answer can report state back
		// under the same flags.
		MessageApi.requestBwMembers(channelId, new NoticeDataCallback(this, flags, callback));
	}

	final void applyGuide() {
		// An empty guide hides the block; otherwise the guide is parsed as HTML and its links are
		// made tappable.
		if (TextUtils.isEmpty(guideHtml)) {
			guideLayout.setVisibility(View.GONE);
		} else {
			guideLayout.setVisibility(View.VISIBLE);
			guideText.setText(Html.fromHtml(guideHtml));
			guideText.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	@Override
	public int getNormalIconResId() {
		return 8;
	}

	@Override
	public int getTabType() {
		return R.id.group_tab_notice;
	}

	@Override
	public int getTitleResId() {
		return R.string.group_tab_notice;
	}

	@Override
	protected ListView getListView() {
		return listView4;
	}
}
