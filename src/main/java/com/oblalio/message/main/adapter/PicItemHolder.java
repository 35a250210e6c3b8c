/*
 * Holds the views of one picture row and the item and position it now shows. The constructor wires
 * one delete listener and one text watcher per inflated row, and both read this holder's fields
 * when they fire, so bind only has to swap item and position to move them to another picture.
 */
package com.oblalio.message.main.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.group.dd.R;
import com.oblalio.message.main.bean.PicItem;

import java.io.File;

/**
 * One picture row of the editor.
 */
final class PicItemHolder {
	final PicAdapter adapter;
	private final ImageView imageView;
	final EditText descriptionEdit;
	PicItem item;
	int position;
	/** Set while bind writes the description, so the watcher does not copy it back. */
	boolean binding;

	PicItemHolder(PicAdapter adapter, View itemView) {
		this.adapter = adapter;
		imageView = (ImageView) itemView.findViewById(R.id.topic_pic_item_image);
		descriptionEdit = (EditText) itemView.findViewById(R.id.topic_pic_item_desc);
		itemView.findViewById(R.id.topic_pic_item_delete).setOnClickListener(new PicDeleteClickListener(this));
		descriptionEdit.addTextChangedListener(new PicDescriptionWatcher(this));
	}

	void bind(PicItem item, int position) {
		this.item = item;
		// Read by the delete listener at tap time; each notifyDataSetChanged rebinds, keeping it
		// equal to the row's index.
		this.position = position;
		binding = true;
		descriptionEdit.setText(item.getDescription());
		binding = false;
		String path = item.getPath();
		// A missing or deleted file shows the default picture instead of a failed load.
		if (path != null && new File(path).exists()) {
			ImageLoader.getInstance().displayImage(Uri.decode(Uri.fromFile(new File(path)).toString()), imageView);
		} else {
			imageView.setImageResource(R.drawable.pic_grid_default_img);
		}
	}
}
