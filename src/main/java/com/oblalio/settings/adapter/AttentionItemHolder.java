/*
 * Holds the views of one row in the attention list and fills them from a UserInfo. The constructor
 * looks up the name, description, avatar and red-dot views once. It attaches a LabelClickListener
 * to the whole row, and that listener receives this holder and so can reach owner. bind then
 * copies the texts, shows or hides the update dot and loads the avatar asynchronously.
 */
package com.oblalio.settings.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.group.dd.R;

public final class AttentionItemHolder {
	Context context;

	private ImageView headImage;

	private TextView nameText;

	private TextView descText;

	private View redDot;

	/**
	 * Last user passed to bind. It stays null until the first non-null bind, and a null bind
	 * leaves it unchanged.
	 */
	UserInfo owner;

	private View itemView;

	private DisplayImageOptions imageOptions;

	public AttentionItemHolder(Context context, View itemView) {
		this.context = context;
		this.itemView = itemView;

		headImage = (ImageView) itemView
				.findViewById(R.id.my_attention_item_head_imageV);
		nameText = (TextView) itemView
				.findViewById(R.id.my_attention_item_name_textV);
		descText = (TextView) itemView
				.findViewById(R.id.my_attention_item_desc_textV);
		redDot = itemView.findViewById(R.id.my_attention_item_red_dot);
		this.itemView.setOnClickListener(new LabelClickListener(this));

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Built once per holder. The default channel icon shows while loading, for an empty URL
		// and on failure. A 100 px corner radius draws the avatar rounded, and images are cached
		// in memory and on disk.
		imageOptions = builder
				.showImageOnLoading(R.drawable.default_channel_icon)
				.showImageForEmptyUri(R.drawable.default_channel_icon)
				.showImageOnFail(R.drawable.default_channel_icon)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer(100)).build();
	}

	public void bind(UserInfo topic) {
		if (topic != null) {
			owner = topic;
			// An empty name or description leaves the previous text in place, so a reused row can
			// keep text from an earlier user.
			if (!TextUtils.isEmpty(topic.getName()))
				nameText.setText(topic.getName());
			if (!TextUtils.isEmpty(topic.getDescription()))
				descText.setText(topic.getDescription());
			if (topic.hasUpdate())
				redDot.setVisibility(View.VISIBLE);
			else
				redDot.setVisibility(View.GONE);

			// A null or empty icon URL shows the default icon through showImageForEmptyUri.
			ImageLoader.getInstance().displayImage(topic.getIconUrl(), headImage, imageOptions);
		}
	}

}
