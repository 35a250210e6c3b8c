package com.oblalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that notices the soft keyboard: in a window that resizes for the keyboard it
 * shrinks by more than a quarter of its height when the keyboard opens and grows back when it
 * closes.
 */
public class InputMethodLinearLayout extends LinearLayout {
    private KeyboardStateListener keyboardStateListener;

    public InputMethodLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardStateListener(KeyboardStateListener listener) {
        this.keyboardStateListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Ignored with no listener, on the first size (oldh 0), and when the width changes, as on
        // rotation.
        if (keyboardStateListener == null || oldh == 0 || w != oldw) {
            return;
        }
        // Example: a height change from 1600 to 1000 px is a 600 px drop, over the 400 px
        // threshold, so the keyboard counts as shown. Smaller changes are ignored.
        int threshold = Math.max(h, oldh) / 4;
        if (oldh - h > threshold) {
            keyboardStateListener.onKeyboardStateChanged(true);
        } else if (h - oldh > threshold) {
            keyboardStateListener.onKeyboardStateChanged(false);
        }
    }
}
