package com.oblalio.message.reply.holder;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Finds the soft keyboard opening and closing from the window's visible height. Opening expands
 * the bar; closing while typing collapses it, unless a panel (emoji or pictures) took its place.
 */
final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final BottomInputFragment fragment;

	LayoutChangeListener(BottomInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onGlobalLayout() {
		View root = fragment.getView();
		if (root == null || fragment.getActivity() == null) {
			return;
		}
		Rect visible = new Rect();
		root.getWindowVisibleDisplayFrame(visible);
		int screenHeight = root.getRootView().getHeight();
		// Shown when over a quarter of the screen lies below the visible frame. Example: height
		// 1920, bottom 1100 hides 820, above 480. Height 0 before layout gives false.
		boolean keyboardShown = screenHeight > 0 && screenHeight - visible.bottom > screenHeight / 4;
		// pendingFlag makes each open and close report once, as global layouts repeat.
		if (keyboardShown && fragment.pendingFlag != 1) {
			fragment.pendingFlag = 1;
			fragment.forceShow = true;
			fragment.notifyInputState(true);
		} else if (!keyboardShown && fragment.pendingFlag == 1) {
			fragment.pendingFlag = 0;
			// A panel that took the keyboard's place keeps the bar expanded.
			if (fragment.keyboardAllowed && !fragment.isEmojiLayoutShown() && !fragment.thumbView.isShowing()) {
				fragment.forceShow = false;
				fragment.notifyInputState(false);
			}
		}
	}
}
