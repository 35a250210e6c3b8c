package com.oblalio.view;

/**
 * Told when the soft keyboard opens or closes over a layout.
 */
public interface KeyboardStateListener {
    /**
     * True when the layout shrank past the threshold, false when it grew back.
     */
    void onKeyboardStateChanged(boolean shown);
}
