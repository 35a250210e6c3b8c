/*
 * Animator listener that reports the bound LevelItem to a ProgressListener when a progress
 * animation ends; start, cancel and repeat keep the adapter's empty defaults.
 */
package com.oblalio.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class TextProgressUpdater extends AnimatorListenerAdapter {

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
        // A null listener is allowed and is simply skipped.
        if (listener != null) {
            listener.onProgress(progressData);
        }
    }
}
