/*
 * Shows one channel's member list with a collapsible HTML guide as its header, first from the
 * local database and then from the network. onViewCreated fills the list from cache, builds the
 * adapter over the same members list, wires the listeners, and calls loadMembers. BwDataCallback
 * later replaces members and guideHtml and queues PrefetchTask to rewrite the cache. The host must
 * be a ChannelBwActivity, since its status view is used directly.
 */
package com.oblalio.group.channelbw.member;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalio.group.channelbw.ChannelBwActivity;
import com.oblalio.group.db.GroupMemberDao;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.callback.MessageApi;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 频道帐号界面
 */
public final class BwMemberFragment extends Fragment {
	/** 帐号列表 */
	NewMyListView listView;
    /** 下拉刷新控件 */
    SwipeRefreshLayout refreshLayout;
	/** 列表项顶上的头信息 */
	private View headerView;
	/** 头部整体布局 */
	private LinearLayout headerTotalLayout;
	/** 编辑 */
	private TextView headerLabel;
	/** 频道ID */
	String channelId;
	/** 帐号适配器 */
	BwMemberAdapter adapter;
	/** 指南文字 */
	TextView guideText;
	/** 展开、收起按钮 */
	RelativeLayout expansionLayout;
	/** 展开按钮的文字 */
	TextView expansionText;
	/** 所有的用户列表 */
	List members = new ArrayList();
	/** html格式的指南文字 */
	String guideHtml = "";
	/** 是否已经展开信息 */
	boolean expanded = false;
	/** 上下文对象 */
	ChannelBwActivity activity;
	/** 资源 */
	Resources resources;
	/** 后台线程 */
	public ExecutorService executor = Executors.newFixedThreadPool(5);
	/** 正在加载信息 */
	boolean loading = false;
	
	/**
	 * The channel id travels in the arguments bundle and is read back in onViewCreated, so it is
	 * still available when the system recreates the fragment.
	 */
	public static BwMemberFragment newInstance(String channelId) {
		BwMemberFragment fragData = new BwMemberFragment();
		Bundle bundle = new Bundle();
		bundle.putString("channelId", channelId);
		fragData.setArguments(bundle);
		return fragData;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.channel_bw_activity, container, false);
        
        listView = (NewMyListView) v.findViewById(R.id.bw_list);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refresh_container);
        listView.setId(R.id.group_tab_notice);
        
        return v;
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		resources = getResources();
		Bundle args = getArguments();
        if (args != null) {
        	channelId = args.getString("channelId");
        }
        activity = (ChannelBwActivity) getActivity();
        
    	// The header is inflated with the list as parent for its layout params but not attached,
    	// then added as a list header.
    	headerView = LayoutInflater.from(activity).inflate(R.layout.bwn_header_listview, listView, false);
    	headerTotalLayout = (LinearLayout) headerView.findViewById(R.id.bw_header_total_linear);
    	headerLabel = (TextView) headerView.findViewById(R.id.edit_item_tv);
    	guideText = (TextView) headerView.findViewById(R.id.bw_head_guid_tv);
    	expansionLayout = (RelativeLayout) headerView.findViewById(R.id.bw_expansion_relat);
    	expansionText = (TextView) headerView.findViewById(R.id.bw_expansion_tv);
    	listView.addHeaderView(headerView);
    	
    	//先从数据库加载
    	guideHtml = GroupMemberDao.queryMemberName(activity, channelId);
    	// Cached members are read in two groups, passing 1 and then 2, and appended in that order,
    	// so the first group leads the list.
    	final List leaderMembers = GroupMemberDao.queryMembers(activity, channelId, 1);
    	final List manageMembers = GroupMemberDao.queryMembers(activity, channelId, 2);
    	if (null != leaderMembers && leaderMembers.size() > 0) {
    		members.addAll(leaderMembers);
    	}
    	
    	if (null != manageMembers && manageMembers.size() > 0) {
    		members.addAll(manageMembers);
    	}

    	final int count = null == members ? 0 : members.size();
    	listView.setMoreBackground(R.color.color_eaeaea);
    	// The status view stays up only when the cache has neither members nor guide text.
    	// Otherwise cached data shows at once while the network load runs.
    	if (0 == count && "".equals(guideHtml)) {
    		// 没有数据显示空
    		activity.getStatusView().setVisibility(View.VISIBLE);
    	} else {
        	activity.hideStatusView();
    		listView.setLoadMoreState(2);
    	}
    	
    	headerLabel.setText(R.string.bw_user_guid);
		applyGuide(guideHtml);
    	
    	// 为展开按钮设值
    	guideText.getViewTreeObserver().addOnPreDrawListener(new ExpansionPreDrawListener(this));
    	
    	adapter = new BwMemberAdapter(activity, members, channelId);
    	
    	listView.bindAdapter(adapter);
    	listView.setHeaderEnabled(false);
    	refreshLayout.setOnRefreshListener(new RefreshListener(this));
    	expansionLayout.setOnClickListener(new ExpansionClickListener(this));
    	
		// Called every time, so cached data is refreshed from the network on each view creation.
		loadMembers();
	}
	
	public final void loadMembers() {
		final int count = null == members ? 0 : members.size();
		if (!CommonUtils.isNetworkConnected(activity)) {
			// 没有网络且没有数据时显示无网络页面
			if (0 == count && "".equals(guideHtml)) {
				activity.getStatusView().showNoNetwork();
			}
		}
		// loading stays true until BwDataCallback clears it in either outcome; RefreshListener
		// uses it to skip overlapping refreshes.
		loading = true;
		getActivity();
		MessageApi.requestBwMembers(channelId, new BwDataCallback(this));
	}
	
	/**
	 * 将指南放到页面中显示的方法
	 */
	final void applyGuide(final String guide) {
		// Null and empty guides both hide the whole header block.
		if (!TextUtils.isEmpty(guide)) {
			headerTotalLayout.setVisibility(View.VISIBLE);
			// html方式显示
			final Spannable spannable = (Spannable) Html.fromHtml(guide);
			guideText.setText(spannable);
			guideText.setMovementMethod(LinkMovementMethod.getInstance());
			// Link ranges are collected before clearing, because clearSpans removes every span,
			// including other HTML styling, from the copy. Each former link range then gets a
			// LinkSpan, so taps reach LinkSpan.onClick instead of the raw URL; LinkMovementMethod
			// is what makes the spans respond to taps.
			final URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
			final SpannableStringBuilder style = new SpannableStringBuilder(spannable);
			style.clearSpans();
			for (URLSpan url : urlSpans) {
				style.setSpan(new LinkSpan(this, url.getURL()), spannable.getSpanStart(url), spannable.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			guideText.setText(style);
		} else {
			headerTotalLayout.setVisibility(View.GONE);
			guideText.setText("");
		}
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
}
