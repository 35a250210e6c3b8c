package com.oblalio.message.reply.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;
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
	private f_2 imageLoader;
	private static d_2 displayOptions;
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
		imageLoader = f_2.a();
		// Spacing between images is 5dp.
		gap = CommonUtils.dpToPx(context, 5.0F);
		if (displayOptions == null) {
			// Unlike the other views these options pass false to the first a(boolean) call, so
			// they do not match the other image views' settings.
			displayOptions = new e_2()
					.a(R.color.uil_failure)
					.b(R.color.uil_failure)
					.c(R.color.uil_failure).a(false)
					.b().a(com.c.a.b.a.e.EXACTLY)
					.a(Bitmap.Config.ARGB_8888).e();
		}
	}

}
