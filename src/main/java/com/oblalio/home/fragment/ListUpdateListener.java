/*
 * Item callback that replaces a block of LabelGroup rows in the fragment's shared items list with
 * new data and then redraws the list. Rows start to end-1 hold the block, and index is compared
 * with the new list's size. If they are equal, rows are updated in place; a smaller size trims
 * rows, and a larger size inserts new rows after end. When the sizes differ, it also records frame
 * bounds on one row of the block and, for action 1 or 2, moves the frame start and end stored on
 * rows of frame type 2 or 3.
 */
package com.oblalio.home.fragment;

import com.oblalio.aini.LoginStateUtil;
import com.oblalio.game.download2.ItemCallback;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.home.model.LabelGroup;
import com.oblalio.home.bean.RelatedVideoInfo;
import com.oblalio.settings.userinfo.model.GameVideoInfo;

import java.util.List;

final class ListUpdateListener implements ItemCallback {
	final HomePageVideoFragment owner;

	@Override
	public final void onItemAction(int action, int start, int end, int index, Object data) {
		List group = (List) data;
		int size = group == null ? 0 : group.size();
		// When index equals the new size, rows start to end-1 take the new items one to one.
		if (index == size) {
			for (int i=start,j=0; i<end; i++,j++) {
				((LabelGroup) owner.items.get(i)).setData(group.get(j));
			}
		} else {
			// An odd size sets hasFrame. For example, with size 3 the shrink branch adds one empty
			// placeholder row and the frame count becomes 4.
			boolean hasFrame = size % 2 == 0 ? false : true;
			// Shrinking overwrites the first size rows and removes the rest from the back, so
			// lower indices stay valid. For example, start 10, end 16, size 3: rows 10 to 12 are
			// updated, rows 15 down to 13 are removed, and a placeholder is inserted at 13.
			if (size < index) {
				for (int i=start,j=0; i<start+size; i++,j++) {
					((LabelGroup) owner.items.get(i)).setData(group.get(j));
				}
				for (int i=end-1; i>=start+size; i--) {
					owner.items.remove(i);
				}
				if (hasFrame) {
					// The placeholder takes the group id of the block's first row and an empty
					// data object of the same kind; NextPageCallback later fills an empty trailing
					// RelatedVideoInfo placeholder.
					LabelGroup ll = new LabelGroup(action, "",
							((LabelGroup) owner.items.get(start)).getGroupId());
					if (((LabelGroup) owner.items.get(start)).getData() instanceof RelatedVideoInfo) {
						GameVideoItem g = new GameVideoItem();
						RelatedVideoInfo ri = new RelatedVideoInfo();
						ri.setVideoItem(g);
						ll.setData(ri);
					} else if (((LabelGroup) owner.items.get(start)).getData() instanceof GameVideoInfo) {
						GameVideoInfo mm = new GameVideoInfo();
						ll.setData(mm);
					}
					owner.items.add(start+size, ll);
				}
			} else  {
				// Growing overwrites the old rows and clears any frame data on them, then inserts
				// the new items from position index onward after end.
				for (int i=start,j=0; i<end; i++,j++) {
					LabelGroup ll = (LabelGroup) owner.items.get(i);
					if (ll.getFrameCount() != 0) {
						ll.setFrameStart(0);
						ll.setFrameEnd(0);
						ll.setFrameCount(0);
						ll.setFrameType(0);
					}
					ll.setData(group.get(j));
				}
				for (int i=0; i<size-index; i++) {
					LabelGroup ll = new LabelGroup(action, "",
							((LabelGroup) owner.items.get(start)).getGroupId());
					if (((LabelGroup) owner.items.get(start)).getData() instanceof RelatedVideoInfo) {
						RelatedVideoInfo info = (RelatedVideoInfo) group.get(index+i);
						ll.setData(info);
					} else if (((LabelGroup) owner.items.get(start)).getData() instanceof GameVideoInfo) {
						GameVideoInfo mm = (GameVideoInfo) group.get(index+i);
						ll.setData(mm);
					}
					owner.items.add(end+i, ll);
				}
			}
			// Store the bounds of the updated block and shift the following frames
			LabelGroup lg = null;
			int t = 0;
			// With hasFrame, the frame is stored on row start+size-1 and ends at start+size+1;
			// otherwise it is stored on row start+size-2 and ends at start+size. For example,
			// start 10 and size 3 gives row 12, end 14 and count 4.
			if (hasFrame) {
				lg = (LabelGroup) owner.items.get(start+size-1);
				t = start+size+1;
			} else {
				lg = (LabelGroup) owner.items.get(start+size-2);
				t = start+size;
			}
			lg.setFrameStart(start);
			lg.setFrameEnd(t);
			lg.setFrameCount(hasFrame ? size+1 : size);
			lg.setFrameType(action);

			// Action 1 makes each type-2 frame start at this block's frame count and end count
			// rows later. When the user is not logged in the scan stops at the first type-2 frame;
			// otherwise it continues to the first type-3 frame, which is placed from t.
			if (action == 1) {
				for (int i=0; i<owner.items.size(); i++) {
					LabelGroup ll = (LabelGroup) owner.items.get(i);
					if (ll.getFrameCount() != 0 && ll.getFrameType() == 2) {
						ll.setFrameStart(hasFrame ? size + 1 : size);
						t = ll.getFrameStart() + ll.getFrameCount();
						ll.setFrameEnd(t);
						if (!LoginStateUtil.isLoggedIn(owner.activity)) {
							break;
						}
					} else if (ll.getFrameCount() != 0 && ll.getFrameType() == 3) {
						ll.setFrameStart(t);
						ll.setFrameEnd(t + ll.getFrameCount());
						break;
					}
				}
			} else if (action == 2) {
				if (LoginStateUtil.isLoggedIn(owner.activity)) {
					for (int j=0; j<owner.items.size(); j++) {
						LabelGroup ll = (LabelGroup) owner.items.get(j);
						if (ll.getFrameCount() != 0 && ll.getFrameType() == 3) {
							ll.setFrameStart(t);
							ll.setFrameEnd(t + ll.getFrameCount());
							break;
						}
					}
				}
			}
		}
		// The adapter is told which action changed the data before it redraws.
		if (owner.listAdapter != null) {
			owner.listAdapter.setUpdatedType(action);
			owner.listAdapter.notifyDataSetChanged();
		}
	}

	ListUpdateListener(HomePageVideoFragment fragment) {
		owner = fragment;
	}
}
