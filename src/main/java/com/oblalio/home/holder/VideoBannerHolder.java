/*
 * Shows one home-feed banner that is either a video (type 1) or an article or ad (type 2). bindAt
 * records the banner and its list position, then shows the cover and info panel with the player
 * hidden. For videos it also hands the URL to the player, so resumePlayback can later swap the
 * cover for the player. VideoBannerPlayerListener swaps them back on some player events, and the
 * click listener reads item, gameItem and articleItem.
 */
package com.oblalio.home.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.oblalio.comm.media.WemeVideoPlayer;
import com.oblalio.comm.util.DurationFormatter;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.group.dd.R;
import com.oblalio.home.model.AdBannerItem;
import com.oblalio.home.bean.BannerItem;
import com.oblalio.message.manager.ImageUtils;

/**
 * 描述 :首页列表中显示头条的Holder<br>
 */
public final class VideoBannerHolder extends RecyclerView.ViewHolder {

	Context context;

	/**
	 * Set by type 1 binds; the click listener takes the video id from it.
	 */
	GameVideoItem gameItem;

	/**
	 * Set by type 2 binds; the click listener passes it to AppNavigator.
	 */
	AdBannerItem articleItem;

	public BannerItem item;

	WemeVideoPlayer videoPlayer;

	View infoLayout;

	private View itemView, bannerLayout;

	private TextView titleText, durationText, adTag;

	ImageView coverImage;

	private ImageLoader imageLoader;

	/**
	 * Shared by all instances. Memory caching is off and the view is reset before each load, so a
	 * reused banner shows the loading colour rather than its previous picture.
	 */
	private static DisplayImageOptions coverOptions;

	/**
	 * Both stay 0 and are passed as they are to buildPicUrl.
	 */
	private int coverWidth = 0, coverHeight = 0;

	/**
	 * -1 means no position. bind reuses whatever is stored here, so a bind() before any bindAt
	 * passes -1.
	 */
	private int position = -1;

	public VideoBannerHolder(final Context context, View itemView) {
		super(itemView);
		this.context = context;
		this.itemView = itemView;

		bannerLayout = itemView.findViewById(R.id.video_banner_item_layout);
		infoLayout = itemView.findViewById(R.id.video_banner_item_info_layout);
		titleText = (TextView) itemView.findViewById(R.id.video_banner_item_title_textV);
		durationText = (TextView) itemView.findViewById(R.id.video_banner_item_duration_textV);

		coverImage = (ImageView) itemView.findViewById(R.id.video_banner_item_content_imageV);
		adTag = (TextView) itemView.findViewById(R.id.video_banner_item_ad_tag);

		videoPlayer = (WemeVideoPlayer) itemView.findViewById(R.id.video_banner_item_videoPlayer);

		bannerLayout.setOnClickListener(new VideoBannerClickListener(this));

		videoPlayer.setVideoData(new VideoBannerPlayerListener(this));

		imageLoader = ImageLoader.getInstance();

		if (coverOptions == null) {
			coverOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.uil_failure).showImageForEmptyUri(R.color.uil_failure).showImageOnFail(R.color.uil_failure)
					.cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

		}

	}

	public void bind(BannerItem item) {
		bindAt(item, position);
	}

	/**
	 * The item and position are stored first; types other than 1 and 2 change nothing else.
	 */
	public void bindAt(BannerItem item, int position) {
		this.item = item;
		this.position = position;
		// Returns with no view changes unless the data is a GameVideoItem; otherwise the cover and
		// info are shown and the player stays hidden until resumePlayback.
		if (item.getType() == 1) {
			// 视频类型的banner
			if (!(item.getData() instanceof GameVideoItem)) {
				return;
			}
			gameItem = (GameVideoItem) item.getData();

			videoPlayer.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			coverImage.setVisibility(View.VISIBLE);

			adTag.setVisibility(View.GONE);
			
			if (gameItem == null) {
				return;
			}

			titleText.setText(gameItem.getTitle());
			// A zero or negative duration hides the duration text.
			if (gameItem.getDuration() > 0) {
				durationText.setVisibility(View.VISIBLE);
				DurationFormatter durationformatter = new DurationFormatter(gameItem.getDuration());
				durationText.setText(durationformatter.format());
			}else{
				durationText.setVisibility(View.GONE);
			}

			// Only http URLs are loaded. The resized URL is stored as the tag, so rebinding the
			// same cover skips the load.
			if (RequestUtils.isHttpUrl(gameItem.getCoverUrl())) {
				String coverUrl = ImageUtils.buildPicUrl(gameItem.getCoverUrl(), this.coverWidth, this.coverHeight, 0);
				if (!coverUrl.equals(coverImage.getTag())) {
					imageLoader.displayImage(coverUrl, coverImage, coverOptions);
					coverImage.setTag(coverUrl);
				}
			}

			// The player gets the video URL and item now, but playback starts only in
			// resumePlayback.
			videoPlayer.setData2(gameItem.getVideoUrl(), 4, null, gameItem);
		} else if (item.getType() == 2) {
			// Type 2 data has to be an AdBannerItem. The duration is hidden in this branch, and
			// the ad label shows only when isAd is true.
			if (!(item.getData() instanceof AdBannerItem)) {
				return;
			}
			articleItem = (AdBannerItem) item.getData();
			videoPlayer.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			coverImage.setVisibility(View.VISIBLE);

			durationText.setVisibility(View.GONE);

			if (articleItem == null) {
				return;
			}

			adTag.setVisibility(articleItem.isAd() ? View.VISIBLE:View.GONE);

			titleText.setText(articleItem.getTitle());

			if (RequestUtils.isHttpUrl(articleItem.getImageUrl())) {
				String coverUrl = ImageUtils.buildPicUrl(articleItem.getImageUrl(), this.coverWidth, this.coverHeight, 0);
				if (!coverUrl.equals(coverImage.getTag())) {
					imageLoader.displayImage(coverUrl, coverImage, coverOptions);
					coverImage.setTag(coverUrl);
				}
			}
		}
	}

	/**
	 * 视频类型的banner在播放器隐藏时继续播放<br>
	 */
	public void resumePlayback() {
		if (item != null && item.getType() == 1) {
			// 这里继续播放
			if (videoPlayer.getVisibility() != View.VISIBLE) {
				videoPlayer.setVisibility(View.VISIBLE);
				coverImage.setVisibility(View.INVISIBLE);
				infoLayout.setVisibility(View.INVISIBLE);
				videoPlayer.startPlayWithNetworkCheck(0);
			}

		}
	}

	public View getItemView() {
		return itemView;
	}

	public int getBannerPosition() {
		return position;
	}

	/**
	 * Resets to -1, which the next bind() then passes on.
	 */
	public void clearPosition() {
		this.position = -1;
	}

}
