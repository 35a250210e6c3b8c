package com.oblalio.view;

import com.anim.core.Animator;
import com.anim.core.AnimatorAdapter;

/**
 * Animator listener that reports progressData once the animation ends; a null listener is skipped.
 */
class TextProgressUpdater extends AnimatorAdapter {

    final TextProgressBar progressBar;
    private LevelItem progressData;
    private ProgressListener listener;

    public TextProgressUpdater(TextProgressBar progressBar, LevelItem progressData, ProgressListener listener) {
        this.progressBar = progressBar;
        this.progressData = progressData;
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (listener != null) {
            listener.onProgress(progressData);
        }
    }
}
