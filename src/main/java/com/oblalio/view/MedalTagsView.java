/*
 * Rebuilds a horizontal row of medal icons on each setMedals call and loads every icon from its
 * url.
 */
package com.oblalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.comm.model.MedalInfo;
import com.oblalio.library.util.CommonUtils;

import java.util.List;

/**
 * A row of a user's medal icons.
 */
public class MedalTagsView extends LinearLayout {

	public MedalTagsView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public MedalTagsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setMedals(Context context, List medals) {
		// Clearing first makes each call replace the icons, and a null list leaves the row empty.
		removeAllViews();
		if (medals == null) {
			return;
		}
		// E.g. at density 2 each icon is 32 px square, with an 8 px gap after it.
		int size = CommonUtils.dpToPx(context, 16f);
		int margin = CommonUtils.dpToPx(context, 4f);
		for (Object item : medals) {
			// Each entry must be a MedalInfo, or the cast throws.
			MedalInfo medal = (MedalInfo) item;
			ImageView icon = new ImageView(context);
			LayoutParams params = new LayoutParams(size, size);
			params.rightMargin = margin;
			// The medal's name becomes the icon's accessibility text.
			icon.setContentDescription(medal.getName());
			addView(icon, params);
			// The view is added before its image arrives, so the row keeps its size while the
			// icons load.
			ImageLoader.getInstance().displayImage(medal.getIcon(), icon);
		}
	}
}
