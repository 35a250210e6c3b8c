package com.oblalio.message.picselector.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.oblalio.group.dd.R;
import com.oblalio.message.picselector.SelectPicActivity;
import com.oblalio.message.picselector.model.ImageFolderInfo;

import java.io.File;
import java.util.ArrayList;

public final class FolderAdapter extends BaseAdapter {

	private Context context;

	/**
	 * This is a raw list, and getView casts every element to ImageFolderInfo.
	 */
	private ArrayList folders;

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	public FolderAdapter(Context context, ArrayList folders) {
		this.context = context;
		this.folders = folders;
		this.imageLoader = ImageLoader.getInstance();

		// Covers are cached on disk only, not in memory, and one default drawable serves while
		// loading, on failure and for an empty URI.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.feed_space_head_img_default_big)
				.showImageOnFail(R.drawable.feed_space_head_img_default_big)
				.showImageOnLoading(R.drawable.feed_space_head_img_default_big).cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks for no positions.
		return folders != null ? folders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderViewHolder holder;

		final ImageFolderInfo imageFolderInfo = (ImageFolderInfo) folders
				.get(position);

		// Inflation and findViewById run only for a fresh row; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			holder = new FolderViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.pic_popwindow_item, parent, false);
			holder.folderNameView = (TextView) convertView
					.findViewById(R.id.pic_popwindow_item_folder_name);
			holder.countView = (TextView) convertView
					.findViewById(R.id.pic_popwindow_item_pic_nums);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.pic_popwindow_item_imageV);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.pic_popwindow_item_layout);
			convertView.setTag(holder);
		} else {
			holder = (FolderViewHolder) convertView.getTag();
		}

		holder.folderNameView.setText(imageFolderInfo.folderName);
		holder.countView.setText(String.valueOf(imageFolderInfo.imageCount));

		if (new File(imageFolderInfo.path).exists()) {
			String url = "file:///" + imageFolderInfo.path;
			imageLoader.displayImage(url, holder.imageView, displayOptions, null);
		} else {
			holder.imageView
					.setImageResource(R.drawable.feed_space_head_img_default_big);
		}
		
		// Both branches set the background, so a recycled row never keeps the highlight of the
		// album it showed before.
		if (SelectPicActivity.currentAlbumName.equals(imageFolderInfo.folderName)) {
			holder.layout.setBackgroundColor(context.getResources().getColor(R.color.color_efefef));
		} else {
			holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
		}

		return convertView;
	}

}
