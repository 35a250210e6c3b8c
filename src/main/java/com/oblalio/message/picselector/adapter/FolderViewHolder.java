/*
 * Caches a folder row's name, count, cover and container views, so recycled rows skip
 * findViewById.
 */
package com.oblalio.message.picselector.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class FolderViewHolder {

	public TextView folderNameView;
	public TextView countView;
	public ImageView imageView;
	public RelativeLayout layout;

}
