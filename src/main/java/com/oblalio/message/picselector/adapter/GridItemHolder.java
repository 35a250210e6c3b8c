/*
 * Holds one picture cell of the grid and fills it for a given path. The constructor finds the
 * image, badge and shadow views, prepares the ImageLoader display options and attaches a
 * GridItemClickListener. bind records the path and shows the selected look with the 1-based order
 * when the path is in SelectPicActivity's list for folderKey. It then loads the file as a
 * thumbnail. The package-private fields are read and written by the click listener.
 */
package com.oblalio.message.picselector.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.oblalio.group.dd.R;
import com.oblalio.message.picselector.SelectPicActivity;

import java.io.File;

public final class GridItemHolder {

	Context context;

	private ImageView imageView;
	TextView flagView;
	View shadowView;
	String path;
	String folderKey;
	/**
	 * This is an optional callback that the click listener runs after a selection change; it may
	 * stay null.
	 */
	SelectionChangeListener listener;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * In single mode, bind hides the badge and shadow, and a tap reports the path instead of
	 * marking the cell.
	 */
	boolean singleMode;

	public GridItemHolder(Context context, View parent,
			RelativeLayout.LayoutParams layoutParams, String folderKey, boolean singleMode) {
		this.context = context;
		this.folderKey = folderKey;

		this.singleMode = singleMode;

		imageView = (ImageView) parent
				.findViewById(R.id.select_pic_grid_item_imageV);
		flagView = (TextView) parent
				.findViewById(R.id.select_pic_grid_item_flag);
		shadowView = parent
				.findViewById(R.id.select_pic_grid_item_shadow_view);

		// 获取单例实例
		imageLoader = ImageLoader.getInstance();
		// 初始化显示选项
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic_grid_default_img)
				.showImageOnFail(R.drawable.pic_grid_default_img)
				.showImageOnLoading(R.drawable.pic_grid_default_img).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.EXACTLY)
				.build();
		imageView.setOnClickListener(new GridItemClickListener(this));
		// The click goes on the image view rather than the whole cell, and the layout params size
		// that view.
		imageView.setLayoutParams(layoutParams);
	}

	public void setOnSelectionListener(SelectionChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * This is read and written by taps on this cell, and starting at zero lets the first
	 * over-limit tap always show the toast.
	 */
	long lastToastTime = 0L;

	public void bind(String path) {
		this.path = path;

		// Single mode hides the badge and shadow before the selection check runs.
		if (singleMode) {
			flagView.setVisibility(View.GONE);
			shadowView.setVisibility(View.GONE);
		}

		// This runs on every bind, since a recycled cell may still carry the look of the path it
		// showed before.
		if (SelectPicActivity.getSelectedPics(folderKey) != null && SelectPicActivity.getSelectedPics(folderKey).contains(path)) {
			flagView.setSelected(true);
			flagView.setText(String.valueOf(SelectPicActivity.getSelectedPics(
					folderKey).indexOf(path) + 1));
			shadowView.setVisibility(View.VISIBLE);
		} else {
			flagView.setSelected(false);
			flagView.setText(null);
			shadowView.setVisibility(View.GONE);
		}

		// A null, empty or blank path leaves the image view showing whatever it had.
		if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(path.trim())) {
			File file = new File(path);

			if (file.exists()) {
				// Uri.decode turns escapes back into characters, such as "%20" into a space,
				// before the URL goes to the loader.
				String url = Uri.decode(Uri.fromFile(file).toString());

				imageLoader.displayImage(url, imageView, displayOptions);
			} else {
				imageView
						.setImageResource(R.drawable.feed_space_head_img_default_big);
			}

		}

	}
}
