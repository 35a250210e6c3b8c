package com.oblalio.message.reply.holder;

import com.oblalio.message.reply.view.OnPathRemovedListener;

/**
 * A chosen picture was taken away from the input bar.
 */
final class PicsRemoveCallback implements OnPathRemovedListener {

	final BottomInputFragment fragment;

	PicsRemoveCallback(BottomInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPathRemoved(String selectedPath) {
		// Keeps the fragment's chosen pictures in step with what the thumbnail view removed.
		fragment.removePic(selectedPath);
	}
}
