/*
 * Sizes a level badge and fills it from an icon url, and hides it when there is no url.
 */
package com.oblalio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A user's level badge: the level icon (url) drawn at the given width.
 */
public class LevelImageView extends ImageView {

	public LevelImageView(Context context) {
		super(context);
	}

	public LevelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLevel(String iconUrl, int width) {
		// A width of zero or less, or a view that has no layout params yet, leaves the current
		// width unchanged.
		if (width > 0) {
			ViewGroup.LayoutParams params = getLayoutParams();
			if (params != null) {
				params.width = width;
				setLayoutParams(params);
			}
		}
		if (TextUtils.isEmpty(iconUrl)) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
			// Adjusting view bounds lets the height follow the loaded image's aspect ratio at the
			// fixed width.
			setAdjustViewBounds(true);
			ImageLoader.getInstance().displayImage(iconUrl, this);
		}
	}
}
