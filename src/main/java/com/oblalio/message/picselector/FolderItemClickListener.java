/*
 * Switches the picture grid to the album picked in the popup. Entry 0 is the all-pictures entry
 * that SelectPicActivity prepends, so it reloads every image; any other entry loads images from
 * the parent directory of its path. In both cases the static album name and folder, the title text
 * and the adapter's paths are updated before the popup closes.
 */
package com.oblalio.message.picselector;

import android.view.View;
import android.widget.AdapterView;

import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.picselector.model.ImageFolderInfo;

import java.io.File;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final SelectPicActivity activity;

    FolderItemClickListener(SelectPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			// Entry 0 reloads only when it is not already the current album; tapping it again just
			// closes the popup.
			if ((position == 0) && (!(SelectPicActivity.currentAlbumName.equals(((ImageFolderInfo) this.activity.folderList.get(position)).folderName)))) {
				SelectPicActivity.currentAlbumName = ((ImageFolderInfo) this.activity.folderList.get(position)).folderName;
				SelectPicActivity.currentFolder = new File(((ImageFolderInfo) this.activity.folderList.get(position)).path).getParent();
				this.activity.titleButton.setText(((ImageFolderInfo) this.activity.folderList.get(position)).folderName);
				this.activity.picPaths = ImageUtils.queryAllImagePaths(this.activity.getApplicationContext());
				// A null is inserted at index 0, shifting every image path one grid position down.
				this.activity.picPaths.add(0, null);
				this.activity.picAdapter.setPaths(this.activity.picPaths);
				this.activity.picAdapter.notifyDataSetChanged();
			} else if (position != 0) {
				SelectPicActivity.currentAlbumName = ((ImageFolderInfo) this.activity.folderList.get(position)).folderName;
				SelectPicActivity.currentFolder = new File(((ImageFolderInfo) this.activity.folderList.get(position)).path).getParent();
				this.activity.titleButton.setText(((ImageFolderInfo) this.activity.folderList.get(position)).folderName);
				this.activity.picPaths = ImageUtils.findImagePaths(this.activity.getApplicationContext(), SelectPicActivity.currentFolder);
				this.activity.picPaths.add(0, null);
				this.activity.picAdapter.setPaths(this.activity.picPaths);
				this.activity.picAdapter.notifyDataSetChanged();
			}
			this.activity.folderPopup.dismiss();
			this.activity.blankView.setVisibility(View.GONE);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
    }
}
