/*
 * Backs the picture grid, in which position 0 is a camera cell and every other position is a
 * picture path. The constructor inserts a null at index 0 of the passed list to hold that slot.
 * getView uses two view types and builds a CameraItemHolder or GridItemHolder for fresh views. On
 * each picture position it hands the holder the selection listener and binds its path.
 */
package com.oblalio.message.picselector.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.oblalio.group.dd.R;

import java.util.List;

@SuppressLint("InflateParams")
public final class ImageGridAdapter extends BaseAdapter {

	private Context context;

	private List paths;

	private RelativeLayout.LayoutParams gridItemParams;

	private AbsListView.LayoutParams cameraParams;

	private LayoutInflater inflater;

	private String folderKey;

	private SelectionChangeListener listener;

	private boolean singleMode;

	public ImageGridAdapter(Context context, List paths,
			RelativeLayout.LayoutParams gridItemParams, AbsListView.LayoutParams cameraParams,
			String folderKey, boolean singleMode) {
		this.context = context;
		this.paths = paths;
		this.gridItemParams = gridItemParams;
		this.cameraParams = cameraParams;
		this.folderKey = folderKey;

		// 是否为单选模式
		this.singleMode = singleMode;

		inflater = LayoutInflater.from(context);

		if (paths != null) {
			// This changes the caller's own list: with 5 paths the grid reports 6 items, the
			// camera at 0 and the pictures at 1 to 5.
			paths.add(0, null);
		}
	}

	public void setOnSelectionListener(SelectionChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * This replaces the list as given, and getView treats its position 0 as the camera cell.
	 */
	public void setPaths(List paths) {
		this.paths = paths;
	}

	/**
	 * The index counts the camera slot, so the first picture is at 1, and a path not in the list
	 * gives -1.
	 */
	public int indexOfPath(String path) {
		return paths.indexOf(path);
	}

	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		return (String) paths.get(position);
	}

	/**
	 * Two types keep the camera view and the picture views in separate recycle pools, so a
	 * convertView always matches the type of its position.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return (position == 0) ? 0 : 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemHolder girdItemHolder = null;

		if (convertView == null) {
			if (getItemViewType(position) == 0) {
				convertView = inflater.inflate(R.layout.select_pic_camera,
						null);
				convertView.setTag(new CameraItemHolder(context, convertView,
						cameraParams, folderKey));
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.select_pic_gridview_item, null);
				girdItemHolder = new GridItemHolder(context, convertView,
						gridItemParams, folderKey, singleMode);
				convertView.setTag(girdItemHolder);
			}

		} else {
			if (getItemViewType(position) == 0) {
				convertView.getTag();
			} else {
				girdItemHolder = (GridItemHolder) convertView.getTag();
			}
		}

		// The listener is set on every bind, so a recycled holder picks up the adapter's current
		// listener.
		if (getItemViewType(position) > 0) {
			girdItemHolder.setOnSelectionListener(listener);
			girdItemHolder.bind((String) paths.get(position));
		}

		return convertView;
	}

}
