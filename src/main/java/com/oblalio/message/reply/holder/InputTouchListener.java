/*
 * On touch-down in the edit box, hides the emoji panel and thumbnails, clears panel mode, allows
 * the keyboard, and posts InputTouchRunnable after 150 ms.
 */
package com.oblalio.message.reply.holder;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * 输入框触摸监听器：隐藏表情层、图片层
 */
final class InputTouchListener implements View.OnTouchListener {

	final BottomInputFragment fragment;

	InputTouchListener(BottomInputFragment bottomInputFragment) {
		this.fragment = bottomInputFragment;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
			fragment.hideEmojiLayout();
			fragment.thumbView.hide();
			fragment.clearEmojiMode();
			fragment.keyboardAllowed = true;
			new Handler().postDelayed(new InputTouchRunnable(this), 150L);
		}
		// Returns false so the edit box still handles the touch itself for focus and cursor
		// placement.
		return false;
	}

}
