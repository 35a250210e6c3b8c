/*
 * Numbers the visible grid cells of selected pictures after a selection change. For each stored
 * path it finds the adapter position and converts it to a child index among the grid's visible
 * views. It then marks that cell's flag with the picture's 1-based place in the selection.
 */
package com.oblalio.message.picselector;

import android.view.View;
import android.widget.TextView;

import com.oblalio.group.dd.R;
import com.oblalio.message.picselector.adapter.SelectionChangeListener;

import java.util.ArrayList;

/**
 *  SelectPicActivity里面用于刷新选择图片的回调
 *
 */
final class SelectionRefreshListener implements SelectionChangeListener {
    final SelectPicActivity activity;

    SelectionRefreshListener(SelectPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelectionChanged() {
        ArrayList selectedPics = SelectPicActivity.getSelectedPics(this.activity.selectKey);
        //循环遍历更新布局里面的可见图片
		int selectedCount = selectedPics.size();
		for(int i = 0; i < selectedCount; i++){
			String selectedPic = (String)selectedPics.get(i);
			int position = this.activity.picAdapter.indexOfPath(selectedPic);
			if (position >= 0) {
				// For example, position 13 with first visible position 8 is child 5; indexes
				// outside 0 to childCount-1 are off screen and skipped.
				int actualChildViewPosition = position - this.activity.picGridView.getFirstVisiblePosition();//判断图片在可见范围
				if ((actualChildViewPosition >= 0) && (actualChildViewPosition < this.activity.picGridView.getChildCount())) {
					View childView = this.activity.picGridView.getChildAt(actualChildViewPosition);
					
					if (childView != null) {
						TextView textCount = (TextView) childView.findViewById(R.id.select_pic_grid_item_flag);
						if (textCount != null) {
							textCount.setSelected(true);
							// The third selected path shows "3".
							textCount.setText(String.valueOf(SelectPicActivity.getSelectedPics(this.activity.selectKey).indexOf(selectedPic) + 1));
						}
					}
				}
			}
		}
    }
}
