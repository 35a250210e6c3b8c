/*
 * Sets up a camera cell view by applying the given layout params and attaching a
 * CameraClickListener that reads this holder's context and folder key.
 */
package com.oblalio.message.picselector.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

public final class CameraItemHolder {
	Context context;

	String folderKey;

	public CameraItemHolder(Context context, View parent,
			AbsListView.LayoutParams cameraParams, String folderKey) {
		this.context = context;
		this.folderKey = folderKey;
		parent.setLayoutParams(cameraParams);
		parent.setOnClickListener(new CameraClickListener(this));
	}

}
