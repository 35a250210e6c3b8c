/*
 * Holds the title and image views of one feed row, sizes the image once from the screen width, and
 * fills both from a message whose content is JSON describing a game banner. The parsed banner is
 * kept in gameInfo, which FeedClickListener reads on click, so each bind also decides what a tap
 * opens.
 */
package com.oblalio.group.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.oblalio.channel.game.model.GameBannerInfo;
import com.oblalio.group.dd.R;
import com.oblalio.home.utils.ImageLoaderUtils;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.manager.ImageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed类型消息ViewHolder
 * 
 * 
 */
public final class FeedViewHolder {
	/** 标题 */
	private TextView titleView;
	/** 展示图 */
	private ImageView imageView;

	/** 上下文 */
	Context context;
	int width;
	int height;
	GameBannerInfo gameInfo;

	private DisplayImageOptions displayOptions;

	public FeedViewHolder(Context context, View rootView) {
		this.context = context;
		// Width is screenScale minus the left margin on both sides, and height keeps a fixed
		// ratio: for example, 1080 - 2*30 = 1020 gives (int)(1020*0.47561) = 485.
		this.width = ImageUtils.screenScale- context.getResources().getDimensionPixelSize(R.dimen.view_margin_left) * 2;
		this.height = (int) (width * 0.47561);

		this.titleView = (TextView) rootView.findViewById(R.id.feed_title_tv);
		this.imageView = (ImageView) rootView.findViewById(R.id.feed_img);

		// The cast assumes the image sits in a RelativeLayout, and the fixed size set here is also
		// the target size passed to the loader in bind.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		lp.width = width;
		lp.height = height;
		imageView.setLayoutParams(lp);
		rootView.setOnClickListener(new FeedClickListener(this));

		if (this.displayOptions == null) {
			// Loading, empty-URL and failed images all show the same color, and resetting before
			// each load keeps a recycled row from showing its old picture while the new one
			// arrives.
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().showImageOnLoading(R.color.uil_failure)
					.showImageForEmptyUri(R.color.uil_failure).showImageOnFail(R.color.uil_failure).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_8888);
			this.displayOptions = builder.build();
		}
	}

	public void bind(ReplyMessage message) {
		// Rows with no content are cleared, so the title, image and gameInfo do not keep what a
		// recycled view last showed.
		if (message == null || TextUtils.isEmpty(message.getContent())) {
			titleView.setText("");
			imageView.setImageDrawable(null);
			gameInfo = null;
			return;
		}

		/** 标题 */
		titleView.setText(message.getTitle());
		try {
			// gameInfo is replaced before parsing, so content that fails to parse leaves an empty
			// or partly filled object rather than the previous row's banner.
			gameInfo = new GameBannerInfo();
			gameInfo.parseJson(new JSONObject(message.getContent()));
			gameInfo.setTitle(message.getTitle());
			String url = gameInfo.getImageUrl();
			context.getClass().getName();
			ImageLoaderUtils.display(url, imageView, width, height, displayOptions);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
