/*
 * Fills one uploader video row from a GameVideoItem; it is a plain class, not a RecyclerView
 * holder. The mode given at construction decides whether the name line and avatar come from the
 * uploader or from the group the video belongs to. The constructor wires three listeners that read
 * item, context, mode, headImage and titleText back from this object, and builds two shared image
 * option sets on first use. bind then writes texts, the viewed colour and images; taps act only
 * after a bind has stored an item.
 */
package com.oblalio.home.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.oblalio.comm.util.ClockUtils;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.DurationFormatter;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.group.dd.R;
import com.oblalio.home.util.CountFormatter;
import com.oblalio.library.util.CommonUtils;

/**
 * 描述 :关注的UP主home用<br>
 * 
 */
public final class UperVideoHolder {

	/**
	 * Last bound item, read by the click listeners; it stays null until bind gets a non-null item.
	 */
	GameVideoItem item;

	Context context;

	private View itemView;

	ImageView headImage;
	TextView titleText;
	private ImageView coverImage;
	private TextView nicknameText;
	private TextView timeText;
	private TextView durationText;
	private TextView playCountText;
	private TextView belongGameText;
	private TextView numberText;

	/**
	 * mode = 0 代表用户的视频(home用)<br>
	 * mode = 1 代表用户所属的UP主<br>
	 */
	int mode = -1;

	/**
	 * Shared by all instances and built by the first constructor; avatars are drawn with a 100 px
	 * corner radius and show the default channel icon while loading, for an empty URL and on
	 * failure.
	 */
	private static DisplayImageOptions headOptions;

	/**
	 * Covers are drawn with a 2 dp corner radius and a plain colour for loading, empty URL and
	 * failure.
	 */
	private static DisplayImageOptions coverOptions;

	private ImageLoader imageLoader;

	public UperVideoHolder(Context context, View itemView, int mode) {
		this.context = context;
		this.itemView = itemView;
		this.mode = mode;

		this.headImage = (ImageView) itemView.findViewById(R.id.uper_rssed_video_item_head_imageV);
		this.coverImage = (ImageView) itemView.findViewById(R.id.uper_rssed_video_item_video_bg_imageV);
		this.nicknameText = (TextView) itemView.findViewById(R.id.uper_rssed_video_item_nickname_textV);
		this.timeText = (TextView) itemView.findViewById(R.id.uper_rssed_video_item_time_textV);
		this.durationText = (TextView) itemView.findViewById(R.id.uper_rssed_video_item_video_duration_textV);
		this.titleText = (TextView) itemView.findViewById(R.id.uper_rssed_video_item_video_title_textV);
		this.playCountText = (TextView) itemView.findViewById(R.id.uper_rssed_video_item_video_play_count_textV);
		this.belongGameText = (TextView) itemView.findViewById(R.id.uper_rssed_video_item_video_belong_game_name_textV);
		this.numberText = (TextView) itemView.findViewById(R.id.uper_rssed_video_item_video_number_textV);

		headImage.setOnClickListener(new UperHeadClickListener(this));

		nicknameText.setOnClickListener(new UperNicknameClickListener(this));

		// 播放
		this.itemView.setOnClickListener(new UperItemClickListener(this));

		imageLoader = ImageLoader.getInstance();

		if (headOptions == null) {
			headOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_channel_icon).showImageForEmptyUri(R.drawable.default_channel_icon).showImageOnFail(R.drawable.default_channel_icon)
					.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new RoundedBitmapDisplayer(100)).build();
		}

		if (coverOptions == null) {
			coverOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.uil_failure).showImageForEmptyUri(R.color.uil_failure).showImageOnFail(R.color.uil_failure).cacheInMemory(true).cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer(CommonUtils.dpToPx(this.context, 2))).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888).build();
		}

	}

	public void bind(GameVideoItem item) {
		if (item != null) {
			this.item = item;
			String headUrl = "";
			// Mode 0 shows the uploader name, the game name and the uploader avatar. Mode 1 shows
			// the group name, the uploader name beside an icon, and the group icon. Any other mode
			// leaves headUrl empty, so no avatar is loaded.
			switch (mode) {
			case 0:
				nicknameText.setText(item.getUperName());
				belongGameText.setText(item.getGameName());
				headUrl = item.getUperAvatar();
				break;
			case 1:
				nicknameText.setText(item.getGroupName());
				Drawable drawable = CommUtils.getDrawableCompat(this.context, R.drawable.video_belong_uper_icon);
				// setCompoundDrawables uses the drawable's own bounds, so they are set to its
				// minimum size first or the icon would not show.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				belongGameText.setCompoundDrawables(drawable, null, null, null);
				belongGameText.setText(item.getUperName());
				headUrl = item.getGroupIcon();
				break;

			default:
				break;
			}
			if (!TextUtils.isEmpty(headUrl)) {
				// The URL is stored as the view's tag, so rebinding with the same avatar skips a
				// reload; a different URL loads and replaces the tag.
				if (this.headImage.getTag() == null || !headUrl.equals(this.headImage.getTag())) {
					imageLoader.displayImage(headUrl, headImage, headOptions);
					headImage.setTag(headUrl);
				}
			}

			// A zero publish time or zero duration skips that text, so the view keeps whatever it
			// showed before.
			if (item.getPublishTime() != 0) {
				ClockUtils.getInstance(context);
				timeText.setText(CommonUtils.getTimeAgo(item.getPublishTime(), ClockUtils.getServerTime()));
			}

			if (item.getDuration() != 0) {
				DurationFormatter durationformatter = new DurationFormatter(item.getDuration());
				durationText.setText(durationformatter.format());
			}

			titleText.setText(item.getTitle());
			titleText.setTextColor(this.context.getResources().getColor(item.isViewed(context) ? R.color.color_999999 : R.color.color_474747));
			// playCountText gets the raw count and numberText the CountFormatter form of the same
			// number.
			playCountText.setText(String.valueOf(item.getPlayCount()));
			numberText.setText(CountFormatter.format(item.getPlayCount()));
			// Unlike the avatar, the cover has no tag check and is requested on every bind.
			imageLoader.displayImage(item.getCoverUrl(), coverImage, coverOptions);

		}

	}

}
