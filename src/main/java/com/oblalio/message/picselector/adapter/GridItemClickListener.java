/*
 * Toggles selection of one grid picture in SelectPicActivity's shared list for the holder's folder
 * key. Tapping a selected picture removes it, and tapping any other picture adds it and shows its
 * 1-based order, unless nine are already chosen. In single mode a tap posts a PicSelectEvent
 * carrying the path instead of marking the cell. In multi mode each change posts the new count on
 * the EventBus. After each change the holder's listener, if set, is called.
 */
package com.oblalio.message.picselector.adapter;

import android.view.View;

import com.oblalio.group.dd.R;
import com.oblalio.message.event.PicSelectEvent;
import com.oblalio.message.picselector.SelectPicActivity;
import com.oblalio.view.ToastDialogs;

import de.greenrobot.event.EventBus;

final class GridItemClickListener implements View.OnClickListener {

	private final GridItemHolder holder;

	GridItemClickListener(GridItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {

		if (SelectPicActivity.getSelectedPics(holder.folderKey) != null && SelectPicActivity.getSelectedPics(holder.folderKey).contains(
				holder.path)) {
			// The badge text is cleared and the shadow hidden, so the cell loses its selected look
			// as its path leaves the list.
			holder.flagView.setSelected(false);
			holder.flagView.setText(null);
			holder.shadowView.setVisibility(View.GONE);

			SelectPicActivity.getSelectedPics(holder.folderKey).remove(
					holder.path);

			if (holder.listener != null) {
				holder.listener.onSelectionChanged();
			}

			if(!holder.singleMode){
				EventBus.getDefault().post(
						new PicSelectEvent((SelectPicActivity.getSelectedPics(holder.folderKey) != null ? SelectPicActivity.getSelectedPics(
								holder.folderKey).size() : 0)));
			}

		} else {

			// 选择图片个数过多弹框 4000ms内只弹一次
			if (SelectPicActivity.getSelectedPics(holder.folderKey) != null && SelectPicActivity.getSelectedPics(holder.folderKey).size() == 9) {
				// While nine are selected, repeated taps show the toast at most once per 4000 ms,
				// timed by the holder's lastToastTime. For example, taps at t and t+3000 give one
				// toast, and a tap at t+4500 gives another.
				if (System.currentTimeMillis() - holder.lastToastTime > 4000) {
					ToastDialogs.showToast(
							holder.context,
							holder.context.getResources().getString(
									R.string.message_input_pic_nums_tips,
									9));
					holder.lastToastTime = System.currentTimeMillis();
				}
			} else {
				
				if(holder.singleMode){
					
					EventBus.getDefault().post(
							new PicSelectEvent(holder.path));
					
				}else{
					holder.flagView.setSelected(true);
					holder.shadowView.setVisibility(View.VISIBLE);

					SelectPicActivity.addSelectedPic(holder.folderKey, holder.path);

					// The badge shows the 1-based position in the list, so the ninth pick reads
					// "9".
					holder.flagView.setText(String.valueOf(SelectPicActivity
							.getSelectedPics(holder.folderKey).indexOf(holder.path) + 1));
				}

				if (holder.listener != null) {
					holder.listener.onSelectionChanged();
				}

				if(!holder.singleMode){
					EventBus.getDefault().post(
							new PicSelectEvent((SelectPicActivity.getSelectedPics(holder.folderKey) != null ? SelectPicActivity.getSelectedPics(
									holder.folderKey).size() : 0)));
				}
			}

		}

	}
}
