/*
 * Builds one removable thumbnail for a local picture path. The constructor keeps the path and
 * removal listener and prepares loader options and an inflater. createView then inflates the item,
 * loads the file through the image loader with a LoadingLogListener, and wires the delete button
 * to a ThumbDeleteClickListener. That listener reads the package-private itemView, listener and
 * path fields to remove the view and report the path.
 */
package com.oblalio.message.reply.view;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.group.dd.R;

import java.io.File;

public final class SelectPicThumbItem {

	private Context context;

	private LayoutInflater inflater;

	View itemView;

	private ImageView thumbView;

	private View deleteView;

	private DisplayImageOptions options;

	OnPathRemovedListener listener;

	private String label;

	private String subtitle;

	String path;

	/**
	 * <p>
	 * Constructor for SelectPicThumbItem.
	 * </p>
	 * 
	 * @param context a {@link android.content.Context} object.
	 * @param path a {@link java.lang.String} object.
	 * @param listener a {@link com.oblalio.message.reply.view.OnPathRemovedListener} object.
	 * @param label a {@link java.lang.String} object.
	 * @param subtitle a {@link java.lang.String} object.
	 */
	public SelectPicThumbItem (final Context context, final String path, final OnPathRemovedListener listener,
			final String label, final String subtitle) {

		this.context = context;
		this.label = label;
		this.subtitle = subtitle;
		this.path = path;
		this.listener = listener;

		// Shows a placeholder color while loading, for an empty URI and on failure, and caches in
		// memory and on disk. It decodes at ARGB_8888, four bytes a pixel, so a 200 by 200
		// thumbnail takes 160,000 bytes.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.color.uil_failure)
			.showImageForEmptyUri(R.color.uil_failure).showImageOnFail(R.color.uil_failure).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
			.resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

		inflater = LayoutInflater.from(context);
	}

	/**
	 * <p>
	 * createView.
	 * </p>
	 * 
	 * @return a {@link android.view.View} object.
	 */
	@SuppressLint("InflateParams")
	public final View createView () {

		itemView = inflater.inflate(R.layout.select_pic_scan_item, null);

		thumbView = (ImageView) itemView.findViewById(R.id.pic_scan_imageV);
		deleteView = itemView.findViewById(R.id.pic_scan_delete_view);

		final File f = new File(path);
		if (f.exists()) {
			final String imgUrl = Uri.decode(Uri.fromFile(f).toString());
			ImageLoader.getInstance().displayImage(imgUrl, thumbView, options, new LoadingLogListener(this));
		} else {
			thumbView.setImageResource(R.drawable.feed_space_head_img_default_big);
		}

		deleteView.setOnClickListener(new ThumbDeleteClickListener(this));

		// The caller must add this view to a LinearLayout, because the delete handler casts the
		// parent to that type.
		return itemView;
	}

}
