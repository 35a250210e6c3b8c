/*
 * Binds one large game row in a download list: it caches the row's views, wires the download,
 * delete and open listeners, and fills the views from a GameInfo. The icon and background load
 * only when the view's tag differs from the wanted URL, and the load listeners set that tag on
 * completion, so rebinding the same game skips reloading. Button and progress state go through
 * DownloadButtonHelper, and bind must set gameInfo before any refresh or click.
 */
package com.oblalio.game.download2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.game.data.model.GameButtonHolder;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.download.DownloadButtonHelper;
import com.oblalio.game.download.DownloadManager;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.manager.ImageUtils;

public final class DownloadBigItemHolder {
	Context			context;
	DownloadManager	downloadManager;

	// pageItem
	private View			itemLayout;
	ImageView				headImageView;
	ImageView				bgImageView;
	private TextView		nameTextView;
	TextView				statusTextView;
	TextView				speedTextView;
	ViewGroup				downloadLayout;
	

	// progressLayout or downloadLayout
	TextView				progressTextView;
	TextView				downloadTextView;
	View					downloadButton;
	private View			deleteButton;
	ProgressBar				progressBar;

	// data
	GameInfo				gameInfo;
	private ImageLoader		imageLoader;
	private DisplayImageOptions	headOptions;
	private DisplayImageOptions	bgOptions;
	/**
	 * Passed to ImageUtils.getMaxCount to get the corner radius for the rounded icon.
	 */
	private int				iconSize	= 57;

	/**
	 * A missing download, delete or item view in convertView throws on the listener calls below.
	 */
	public DownloadBigItemHolder(Context context, View convertView, DownloadManager downloadManager) {
		this.context = context;
		this.downloadManager = downloadManager;
		// pageItem
		itemLayout = convertView.findViewById(R.id.game_download_big_item_layout);
		headImageView = (ImageView) convertView
				.findViewById(R.id.game_download_big_item_game_head_imageV);

		bgImageView = (ImageView) convertView.findViewById(R.id.game_download_big_item_bg_imageV);
		nameTextView = (TextView) convertView.findViewById(R.id.game_download_big_item_game_name_textV);
		statusTextView = (TextView) convertView
				.findViewById(R.id.game_download_big_item_game_status_textV);
		speedTextView = (TextView) convertView.findViewById(R.id.game_download_big_item_game_speed_textV);
		downloadLayout = (ViewGroup) convertView.findViewById(R.id.game_download_big_item_game_download_layout);
		progressTextView = (TextView) convertView
				.findViewById(R.id.game_download_big_item_game_progress_textV);
		progressBar = (ProgressBar) convertView
				.findViewById(R.id.game_download_big_item_progressbar);
		downloadTextView = (TextView) convertView
				.findViewById(R.id.game_download_big_item_game_download_textV);
		downloadButton = convertView.findViewById(R.id.game_download_big_item_game_download_btn);
		deleteButton = convertView.findViewById(R.id.game_download_big_item_delete_btn);

		// listener
		downloadButton.setOnClickListener(new DownloadClickListener(this));
		// The listeners read gameInfo from this holder at tap time, so they act on whichever game
		// was bound last.
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		itemLayout.setOnClickListener(new OpenGameClickListener(this));
		// imageLoader
		this.imageLoader = ImageLoader.getInstance();

		headOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_channel_icon)
				.showImageForEmptyUri(R.drawable.default_channel_icon).showImageOnFail(R.drawable.default_channel_icon)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new RoundedBitmapDisplayer(ImageUtils.getMaxCount(iconSize)))
				.build();

		// The background uses a colour placeholder and RGB_565, which takes half the bytes per
		// pixel of ARGB_8888.
		bgOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.uil_failure).showImageForEmptyUri(R.color.uil_failure)
				.showImageOnFail(R.color.uil_failure).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Row height matches the scaleFactorE value that bind passes to buildPicUrl for the
		// background.
		itemLayout.getLayoutParams().height = ImageUtils.scaleFactorE;
	}

	/**
	 * A null gameInfo is ignored, leaving the previous binding in place.
	 */
	public final void bind(GameInfo gameInfo) {
		if (gameInfo != null) {
			this.gameInfo = gameInfo;
			nameTextView.setText(Html.fromHtml(gameInfo.getGameName()));
			String headUrl = this.gameInfo.getIconUrl();
			// the tag holds the URL of the image already shown
			String lastUrl = (String) headImageView.getTag();
			// An empty icon URL keeps the current icon; because the tag is set only on completion,
			// rebinding mid-load starts a second load.
			if (!TextUtils.isEmpty(headUrl) && !headUrl.equals(lastUrl)) {
				ImageViewAware imageAware = new ImageViewAware(headImageView, false);
				imageLoader.displayImage(headUrl, imageAware, headOptions,
						new HeadImageLoadListener(this, headUrl));
			}
			String bgUrl;
			if (TextUtils.isEmpty(this.gameInfo.getBannerUrl())) {
				bgUrl = this.gameInfo.getBackgroundUrl();
			}else{
				bgUrl = this.gameInfo.getBannerUrl();
			}
			String bgTag = (String) bgImageView.getTag();
			// String.valueOf turns a null tag into the text null, so an untagged view loads: with
			// tag null and bgUrl a.jpg, null is compared with a.jpg and they differ.
			if (!bgUrl.equals(new StringBuilder(String.valueOf(bgTag)).toString())) {
				// Loads a resized URL, but BgImageLoadListener tags the view with the raw bgUrl,
				// which is what this comparison uses.
				String bgSmallUrl = ImageUtils.buildPicUrl(bgUrl, ImageUtils.screenScale,
						ImageUtils.scaleFactorE, 0);
				ImageViewAware imageAware = new ImageViewAware(bgImageView, false);
				imageLoader.displayImage(bgSmallUrl, imageAware, bgOptions,
						new BgImageLoadListener(this, bgUrl));
			}
			// Update state 0 stores 1 under isGameUpdate plus the game id; DownloadClickListener
			// writes the same key.
			if (this.gameInfo.getUpdateState() == 0) {
				AppLog2.warn("game is update gameName: " + this.gameInfo.getGameName());
				PrefUtil.putString(context, "isGameUpdate" + this.gameInfo.getGameId(), "1");
			}
			refreshDownloadState();
		}
	}

	/**
	 * Leaves info null, unlike DownloadClickListener, which passes the task found by id; needs
	 * gameInfo set by bind.
	 */
	public final void refreshDownloadState() {
		GameButtonHolder item = new GameButtonHolder();
		item.info = null;
		item.manager = downloadManager;
		item.url = gameInfo.getDownloadUrl();
		item.packageName = gameInfo.getPackageName();
		item.gameId = gameInfo.getGameId();
		item.setDownloadLayout(downloadLayout);
		item.setDownloadButton(downloadButton);
		item.setDownloadTextView(downloadTextView);
		item.setProgressBarView(progressBar);
		item.detailExtra = speedTextView;
		item.detailStatus = statusTextView;
		item.detailSize = progressTextView;
		item.detailProgress = progressBar;
		item.fileSize = gameInfo.getFileSize();
		DownloadButtonHelper.showDownloadButton(context, item);
	}

	/**
	 * Max is set before progress because ProgressBar clamps progress to the current max: with max
	 * 100, total 200 and current 150 would clamp to 100 if progress were set first.
	 */
	public final void updateProgress(int total, int current) {
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setMax(total);
		progressBar.setProgress(current);
		progressTextView.setText(DownloadButtonHelper.formatProgress(current, total));
	}

	/**
	 * State 0 changes nothing; any other state shows the formatted speed and sets the label to the
	 * pause text.
	 */
	public final void updateSpeed(long speed, int state) {
		if (state != 0) {
			speedTextView.setText(DownloadButtonHelper.formatSpeedText(context, speed, state));
			downloadTextView.setText(R.string.game_pause_txt);
		}
	}
}
