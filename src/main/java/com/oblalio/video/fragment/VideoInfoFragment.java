/*
 * Shows one video's info tab: a blank spacer row, an info header with title, counts, description
 * and uploader, then the related videos. onCreateView builds the list and binds an adapter to the
 * shared relatedVideos list. bindData and refresh both go through showData, which refills that
 * list and, once the views exist, fills the header. bindData may come before or after
 * onCreateView, since both paths end in showData. setUserVisible sizes the spacer from
 * VideoDetailActivity's header heights, and scrollTo and onPageChanged position the list against
 * that spacer.
 */
package com.oblalio.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.game.data.model.VideoDetailInfo;
import com.oblalio.group.dd.R;
import com.oblalio.message.manager.ItemSelectCallback;
import com.oblalio.settings.AbstractScrollListener;
import com.oblalio.video.VideoDetailActivity;
import com.oblalio.view.NewMyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Info tab of the video detail: the video's title, counts and description, its uploader, and the
 * related videos. The list starts with a blank row as tall as the header above it.
 */
public class VideoInfoFragment extends AbstractScrollListener {

	NewMyListView listView;
	private View spaceView;
	private View infoView;
	VideoDetailInfo videoInfo;
	ItemSelectCallback selectCallback;
	/**
	 * Kept so onCreateView can size the spacer when setUserVisible ran before the view existed.
	 */
	private boolean playerVisible;
	/**
	 * Shared with the adapter: showData clears and refills this same list, and the adapter reads
	 * it after notifyDataSetChanged.
	 */
	final List relatedVideos = new ArrayList();
	private RelatedVideoAdapter adapter;

	public static int getPageIndex() {
		return 0;
	}

	@Override
	public int getItemCount() {
		return R.string.video_info_tab;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_info_fragment, container, false);
		listView = (NewMyListView) view.findViewById(R.id.video_info_listview);
		listView.setHeaderEnabled(false);
		listView.setLoadMoreEnabled(false);
		listView.setLoadMoreState(3);
		spaceView = new View(getActivity());
		// Height starts at 0; the setUserVisible call below gives the real height.
		spaceView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		listView.addHeaderView(spaceView);
		infoView = inflater.inflate(R.layout.video_info_header, listView, false);
		infoView.findViewById(R.id.video_info_uper_layout).setOnClickListener(new UperClickListener(this));
		listView.addHeaderView(infoView);
		adapter = new RelatedVideoAdapter(getActivity(), relatedVideos);
		listView.bindAdapter(adapter);
		listView.setOnItemClickListener(new RelatedVideoClickListener(this));
		listView.setOnPullListener(new InfoPullListener(this));
		setUserVisible(playerVisible);
		showData();
		return view;
	}

	public void bindData(VideoDetailInfo videoInfo, ItemSelectCallback selectCallback, int enterType) {
		this.videoInfo = videoInfo;
		this.selectCallback = selectCallback;
		showData();
	}

	public void refresh() {
		showData();
	}

	private void showData() {
		relatedVideos.clear();
		// Related videos are copied even before the views exist, so the adapter has them once it
		// is created.
		if (videoInfo != null && videoInfo.getRelatedVideos() != null) {
			relatedVideos.addAll(videoInfo.getRelatedVideos());
		}
		// With no header view yet there is nothing to write; onCreateView calls showData again.
		if (infoView == null || videoInfo == null) {
			return;
		}
		GameVideoItem item = videoInfo.getVideoItem();
		if (item != null) {
			((TextView) infoView.findViewById(R.id.video_info_title_tv)).setText(item.getTitle());
			((TextView) infoView.findViewById(R.id.video_info_count_tv)).setText(
					getString(R.string.video_info_play_count, item.getPlayCount()));
			((TextView) infoView.findViewById(R.id.video_info_game_tv)).setText(item.getGameName());
			((TextView) infoView.findViewById(R.id.video_info_desc_tv)).setText(item.getDescription());
		}
		UserInfo upUser = videoInfo.getUpUser();
		View uperLayout = infoView.findViewById(R.id.video_info_uper_layout);
		if (upUser == null) {
			uperLayout.setVisibility(View.GONE);
		} else {
			uperLayout.setVisibility(View.VISIBLE);
			((TextView) infoView.findViewById(R.id.video_info_uper_name_tv)).setText(upUser.getNickname());
			ImageView avatar = (ImageView) infoView.findViewById(R.id.video_info_uper_avatar_iv);
			if (!TextUtils.isEmpty(upUser.getAvatar())) {
				ImageLoader.getInstance().displayImage(upUser.getAvatar(), avatar);
			}
			// Writes the flag back to the same user and sets the follow text to match.
			onFollowChanged(upUser.isFollowed());
		}
		// The related-videos title shows only when the list has entries.
		infoView.findViewById(R.id.video_info_related_title_tv).setVisibility(
				relatedVideos.isEmpty() ? View.GONE : View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	public void onFollowChanged(boolean followed) {
		// The model is updated even without views, so a later showData reads the new state.
		if (videoInfo != null && videoInfo.getUpUser() != null) {
			videoInfo.getUpUser().setFollowed(followed);
		}
		if (infoView != null) {
			((TextView) infoView.findViewById(R.id.video_info_uper_follow_tv)).setText(
					followed ? R.string.video_info_followed : R.string.video_info_follow);
		}
	}

	/**
	 * The header is taller while the player shows; the blank first row follows it.
	 */
	public void setUserVisible(boolean visible) {
		playerVisible = visible;
		if (spaceView != null) {
			// The list marks its header rows in their layout params; new params would let it
			// recycle this header as a row of the adapter.
			ViewGroup.LayoutParams params = spaceView.getLayoutParams();
			params.height = visible ? VideoDetailActivity.headerHeightFull : VideoDetailActivity.headerHeightDefault;
			spaceView.setLayoutParams(params);
		}
	}

	/**
	 * Scrolls so that y pixels of the list are above the top.
	 */
	public void scrollTo(int y) {
		if (listView != null) {
			// getHeaderViewsCount() - 2 is spaceView's position, since it and infoView are the
			// last two headers added. A negative offset puts y pixels of it above the top, so y =
			// 300 lifts the list by 300.
			listView.setSelectionFromTop(listView.getHeaderViewsCount() - 2, -y);
		}
	}

	/**
	 * Lines the list up under the visible part of the header when this page comes into view.
	 */
	@Override
	public void onPageChanged(int visibleHeaderHeight) {
		if (listView == null || spaceView == null) {
			return;
		}
		// Hidden height is spacer height minus the visible part of the header, e.g. 600 - 200 =
		// 400; missing params count as 0.
		int hidden = spaceView.getLayoutParams() == null ? 0
				: spaceView.getLayoutParams().height - visibleHeaderHeight;
		// Scrolls only while the spacer row is on screen and less of it is above the top than
		// hidden. For example, a spacer top of -100 gives 100 < 400, so the list moves to 400; a
		// list scrolled further stays put.
		if (listView.getFirstVisiblePosition() <= listView.getHeaderViewsCount() - 2
				&& -spaceView.getTop() < hidden) {
			scrollTo(hidden);
		}
	}

	public NewMyListView getListView() {
		return listView;
	}
}
