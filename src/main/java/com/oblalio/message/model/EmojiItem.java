/*
 * Builds the whole page once, in the constructor: a GridView whose adapter draws resIds as square
 * images and whose click listener reads the name at the same position in names. The two arrays
 * must therefore be parallel, with names at least as long as resIds. After construction the item
 * only hands out the grid and its type.
 */
package com.oblalio.message.model;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.event.BigEmojiEvent;

import de.greenrobot.event.EventBus;

/**
 * One page of the emoji pager: a grid of the emoji of one tab (type 0 small, 2 to 5 big). A small
 * emoji writes its code into the input box; a big one is chosen for sending (BigEmojiEvent, type
 * 0, its name being its index).
 */
public class EmojiItem {
	private final int emojiType;
	private final GridView view;

	public EmojiItem(final Context context, int emojiType, final int[] resIds, final String[] names) {
		this.emojiType = emojiType;
		final boolean small = emojiType == 0;
		// Small emoji get 32 dp cells in 6 columns; big ones get 64 dp cells in 4 columns.
		final int size = CommonUtils.dpToPx(context, small ? 32f : 64f);
		view = new GridView(context);
		view.setNumColumns(small ? 6 : 4);
		view.setGravity(Gravity.CENTER);
		view.setVerticalSpacing(CommonUtils.dpToPx(context, 8f));
		view.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return resIds.length;
			}

			@Override
			public Object getItem(int position) {
				return names[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled cell only when it is an ImageView; size and image are set
				// again each time because a recycled cell still shows an earlier position.
				ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
				image.setLayoutParams(new AdapterView.LayoutParams(size, size));
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setImageResource(resIds[position]);
				return image;
			}
		});
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				if (small) {
					// Looks for the reply input in the hosting Activity; with any other context,
					// or with no EditText under that id, the tap does nothing.
					View input = context instanceof Activity
							? ((Activity) context).findViewById(R.id.reply_input_bar_content_edt) : null;
					if (input instanceof EditText) {
						EditText edit = (EditText) input;
						// The selection start is -1 when the box has no cursor, so it is clamped
						// to 0 and the code is inserted at the front.
						int start = Math.max(edit.getSelectionStart(), 0);
						edit.getText().insert(start, names[position]);
					}
				} else {
					// Big emoji names must be decimal integers; any other text makes parseInt
					// throw NumberFormatException inside the click.
					EventBus.getDefault().post(new BigEmojiEvent(Integer.parseInt(names[position]), null, 0));
				}
			}
		});
	}

	public View getView() {
		return view;
	}

	public int getEmojiType() {
		return emojiType;
	}
}
