/*
 * A RelativeLayout for a reply's picture list, whose constructors store the context, take the
 * shared ImageLoader, compute a 5dp gap and build the display options once. It declares fields for
 * image URLs, local paths, a path prefix and nine thumbnail slots.
 */
package com.oblalio.message.reply.view;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;

import java.util.ArrayList;

/**
 * 回复界面的图片列表
 */
public class ShowImageViewForReply extends RelativeLayout {

	private Context context;
	private ArrayList imageUrls = new ArrayList();
	private ArrayList localPaths = new ArrayList();
	private String pathPrefix = "";
	private int gap;
	private ImageLoader imageLoader;
	private static DisplayImageOptions displayOptions;
	private ImageView[] thumbs = new ImageView[9];

	public ShowImageViewForReply(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ShowImageViewForReply(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * 初始化View
	 */
	private void init() {
		imageLoader = ImageLoader.getInstance();
		gap = CommonUtils.dpToPx(context, 5.0F);
		// Static options are built by the first instance and shared. Unlike the other picture
		// views, they turn memory caching off but keep disk caching on.
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.color.uil_failure)
					.showImageForEmptyUri(R.color.uil_failure)
					.showImageOnFail(R.color.uil_failure).cacheInMemory(false)
					.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		}
	}

}
