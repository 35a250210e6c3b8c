package com.oblalio.home.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.DeviceUtil;

import java.util.ArrayList;

/**
 * Horizontal row of game items; sizes are converted from dp once in init.
 */
public class HomeHeadGameGallary extends LinearLayout {

	private Context context;
	private f_2 imageLoader;
	private d_2 displayOptions;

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
		imageLoader = f_2.a();
		// Pixel value handed to the display options for the images below.
		imageSize = DeviceUtil.dip2px(context, 2.0F);
		// Each failure color serves for loading, empty and error images; images are decoded in
		// ARGB_8888.
		displayOptions = new e_2().a(R.color.uil_failure).b(R.color.uil_failure).c(R.color.uil_failure).a(new com.c.a.b.c.c(imageSize)).a(com.c.a.b.a.e.EXACTLY).a(true).b().a(Bitmap.Config.ARGB_8888).e();
		padding = DeviceUtil.dip2px(context, 8.0F);
		itemWidth = DeviceUtil.dip2px(context, 93.0F);
		itemHeight = DeviceUtil.dip2px(context, 123.0F);
		setOrientation(HORIZONTAL);
	}
}
