/*
 * A horizontal LinearLayout that sets up, at construction, an image loader and display options for
 * rounded game images, plus item sizes converted from dp to pixels. Both constructors take
 * attributes, so it is meant to be inflated from a layout.
 */
package com.oblalio.home.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;

import java.util.ArrayList;

public class HomeHeadGameGallary extends LinearLayout {

	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Starts empty; nothing in this class adds to it.
	 */
	private ArrayList items = new ArrayList();
	private int itemWidth;
	private int itemHeight;
	private int imageSize;
	private int padding;

	public HomeHeadGameGallary(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public HomeHeadGameGallary(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		imageLoader = ImageLoader.getInstance();
		// This 2 dp value is passed to RoundedBitmapDisplayer as the corner radius.
		imageSize = CommonUtils.dpToPx(context, 2.0F);
		// The same colour is shown while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk and scaled exactly to the target size.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.uil_failure).showImageForEmptyUri(R.color.uil_failure).showImageOnFail(R.color.uil_failure).displayer(new RoundedBitmapDisplayer(imageSize)).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
		padding = CommonUtils.dpToPx(context, 8.0F);
		// Tiles are 93 by 123 dp with 8 dp padding, each converted to pixels for the current
		// screen density.
		itemWidth = CommonUtils.dpToPx(context, 93.0F);
		itemHeight = CommonUtils.dpToPx(context, 123.0F);
		setOrientation(HORIZONTAL);
	}
}
