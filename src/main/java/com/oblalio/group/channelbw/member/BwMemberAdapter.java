/*
 * Adapter that turns the shared member list into rows of the channel account list. getView caches
 * each row's subviews in a ViewHolder and picks one of two layouts from the member's pattern. It
 * compares neighbouring rows' patterns to place group dividers, loads avatar and medal images
 * through the image loader, and attaches a ProfileClickListener carrying the member's user id.
 */
package com.oblalio.group.channelbw.member;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.oblalio.comm.model.BwComment;
import com.oblalio.group.dd.R;
import com.oblalio.group.model.GroupMemberInfo;

import java.util.List;

/**
 * 频道帐号的列表适配器
 */
@SuppressLint("InflateParams")
public final class BwMemberAdapter extends BaseAdapter {
	/** 帐号信息列表 */
	private List members;
	/** 版主 */
	private String moderatorLabel = "";
	/** 频道之神 */
	private String godLabel = "";
	/** 在线 */
	private String onlineLabel = "";
	/** 离开 */
	private String offlineLabel = "";
	/** 图片加载器 */
	private ImageLoader imageLoader;
	/** 头像显示参数 */
	private DisplayImageOptions headOptions;
	/** 勋章显示参数 */
	private DisplayImageOptions medalOptions;
	/** 占位图显示参数 */
	private DisplayImageOptions placeholderOptions;
	/** 频道ID */
	private String channelId = "";
	/** 页面上下文对象 */
	Activity activity;

	/**
	 * Keeps the caller's list object itself, so changes the fragment makes to it appear after
	 * notifyDataSetChanged. Labels are read once here, and the three image option sets are built
	 * once and reused by every row.
	 */
	public BwMemberAdapter(final Activity activity, final List members, final String channelId) {
		this.activity = activity;
		this.members = members;
		this.channelId = channelId;
		moderatorLabel = activity.getResources().getString(R.string.now_moderator);
		godLabel = activity.getResources().getString(R.string.channel_god);
		onlineLabel = activity.getResources().getString(R.string.online_statue);
		offlineLabel = activity.getResources().getString(R.string.onleave_statue);
		imageLoader = ImageLoader.getInstance();
		// Avatar options: the default head image shows while loading, for an empty uri and on
		// failure. Images are cached in memory and on disk and drawn with a 100-pixel corner
		// radius.
		headOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head)
				.showImageOnFail(R.drawable.default_head)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer(100))
				.build();
		// Small medal icons get a plain colour placeholder instead of an image.
		placeholderOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.color_efefef)
				.showImageForEmptyUri(R.color.color_efefef)
				.showImageOnFail(R.color.color_efefef)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		// Large medal pictures are not rescaled, since the scale type is NONE.
		medalOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.medal_default)
				.showImageForEmptyUri(R.drawable.medal_default)
				.showImageOnFail(R.drawable.medal_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.build();
	}

	@Override
	public final int getCount() {
		return null == members ? 0 : members.size();
	}

	@Override
	public final Object getItem(int position) {
		return getMember(position);
	}
	
	private GroupMemberInfo getMember(int position) {
		return null == members ? null : (GroupMemberInfo) members.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View v, ViewGroup arg2) {
		ViewHolder holder;
		if (null == v) {
			holder = new ViewHolder(this);
			v = LayoutInflater.from(activity).inflate(R.layout.channel_bw_item, null);
			holder.dividerTop = v.findViewById(R.id.top_label_item);
			holder.editLabel = (TextView) v.findViewById(R.id.edit_item_tv);
			holder.itemLayout = (LinearLayout) v.findViewById(R.id.bw_item_linear);
			holder.headImage = (ImageView) v.findViewById(R.id.bw_head_img);
			holder.nameText = (TextView) v.findViewById(R.id.bw_name_tv);
			
			holder.officialStatus = (TextView) v.findViewById(R.id.bw_official_status);
			holder.medalImage = (ImageView) v.findViewById(R.id.bw_medal_info_view);
			holder.descriptionText = (TextView) v.findViewById(R.id.bw_description_tv);
			holder.onlineText = (TextView) v.findViewById(R.id.bw_online_tv);
			holder.medalPhoto = (ImageView) v.findViewById(R.id.bw_madel_img);
			holder.divider = v.findViewById(R.id.divider);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		// Pattern 1 rows show the moderator label, online state and channel title; any other
		// pattern shows the god label and both medal images. Each branch sets the visibility of
		// every view it toggles, so a recycled row does not keep the other kind's state.
		if (((GroupMemberInfo)members.get(position)).getPattern() == 1) {
			holder.editLabel.setText(moderatorLabel);
			holder.officialStatus.setVisibility(View.VISIBLE);
			holder.onlineText.setVisibility(View.VISIBLE);
			holder.medalImage.setVisibility(View.GONE);
			holder.medalPhoto.setVisibility(View.GONE);
			// Online status 1 gets the online label, and any other value gets the away label; each
			// has its own colour.
			if (((GroupMemberInfo)members.get(position)).getMember().getOnlineStatus() == 1) {
				holder.onlineText.setText(onlineLabel);
				holder.onlineText.setTextColor(activity.getResources().getColor(R.color.color_1abc9c));
			} else {
				holder.onlineText.setText(offlineLabel);
				holder.onlineText.setTextColor(activity.getResources().getColor(R.color.color_a8a8a8));
			}
	
			BwComment comm = null;
			// The title entry is looked up by this adapter's channel id in the member's
			// per-channel map. No map or no entry hides the description.
			if (null != ((GroupMemberInfo)members.get(position)).getMember().getChannelTitles()) {
				comm = ((GroupMemberInfo)members.get(position)).getMember().getChannelTitles().get(channelId);
			}
			if (null != comm) {
				String title = null == comm.getTitle() ? "" : comm.getTitle();
				String desc = null == comm.getDescription() ? "" : comm.getDescription();
				String remark = "\t" + desc;
				// Title and description are joined by a tab, e.g. title "Host" and description
				// "Events" give "Host\tEvents".
				String description = title + remark;
				if (!TextUtils.isEmpty(description)) {
					holder.descriptionText.setVisibility(View.VISIBLE);
					holder.descriptionText.setText(description);
				} else {
					holder.descriptionText.setVisibility(View.GONE);
				}
			} else {
				holder.descriptionText.setVisibility(View.GONE);
			}
		} else {
			holder.medalImage.setVisibility(View.VISIBLE);
			holder.editLabel.setText(godLabel);
			holder.officialStatus.setVisibility(View.GONE);
			holder.onlineText.setVisibility(View.GONE);
			holder.medalPhoto.setVisibility(View.VISIBLE);
			//显示勋章图标
			imageLoader.displayImage(((GroupMemberInfo)members.get(position)).getSmallMedalIcon(), holder.medalImage, placeholderOptions, null);
			//显示勋章
			imageLoader.displayImage(((GroupMemberInfo)members.get(position)).getBigMedalIcon(), holder.medalPhoto, medalOptions, null);
			
			//描述文字
			final String desc = ((GroupMemberInfo)members.get(position)).getMember().getDescription() == null 
					? "" : ((GroupMemberInfo)members.get(position)).getMember().getDescription();
			if (!TextUtils.isEmpty(desc)) {
				holder.descriptionText.setVisibility(View.VISIBLE);
				holder.descriptionText.setText(desc);
			} else {
				holder.descriptionText.setVisibility(View.GONE);
			}
		}

		// The top divider marks the start of a group. It shows on the first row and wherever the
		// pattern differs from the row above, e.g. patterns 1,1,2 show it on rows 0 and 2.
		if (0 == position) {
			holder.dividerTop.setVisibility(View.VISIBLE);
		} else {
			final GroupMemberInfo curInfo = (GroupMemberInfo) getItem(position);
			final GroupMemberInfo preInfo = (GroupMemberInfo) getItem(position - 1);
			if (curInfo.getPattern() == preInfo.getPattern()) {
				holder.dividerTop.setVisibility(View.GONE);
			} else {
				holder.dividerTop.setVisibility(View.VISIBLE);
			}
		}
		
		// 与下一项同组时显示分隔线，最后一项不显示
		if (0 == position) {
			holder.divider.setVisibility(View.VISIBLE);
		} else if (getCount() - 1 == position) {
			holder.divider.setVisibility(View.GONE);
		} else {
			final GroupMemberInfo curInfo = (GroupMemberInfo) getItem(position);
			final int next = position + 1;
			if (next < getCount()) {
				final GroupMemberInfo nextInfo = (GroupMemberInfo) getItem(next);
				if (curInfo.getPattern() == nextInfo.getPattern()) {
					holder.divider.setVisibility(View.VISIBLE);
				} else {
					holder.divider.setVisibility(View.GONE);
				}
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
		
		// 显示用户图片
		final ImageView imgView = holder.headImage;
		final String uri = ((GroupMemberInfo)members.get(position)).getMember().getAvatarUrl();
		// Uses headOptions, so a null or empty uri shows the default head.
		imageLoader.displayImage(uri, imgView, headOptions);
		
		holder.nameText.setText(((GroupMemberInfo)members.get(position)).getMember().getNickname());
		//事件
		holder.itemLayout.setOnClickListener(new ProfileClickListener(this, 
				((GroupMemberInfo)members.get(position)).getMember().getUserId()));
		return v;
	}
}
