/*
 * Animation-end handler for two linked progress bars: after the base class reports the first item,
 * it sets the second bar's max from the second item.
 */
package com.oblalio.view;

import com.nineoldandroids.animation.Animator;

final class TextProgressMaxUpdater extends TextProgressUpdater {

    final TextProgressBar progressBar2;
    private final LevelItem progressData2;

    TextProgressMaxUpdater(TextProgressBar progressBar1, TextProgressBar progressBar2, LevelItem itemData1, ProgressListener progressListener,
            LevelItem itemData2) {
        super(progressBar1, itemData1, progressListener);
        this.progressBar2 = progressBar2;
        this.progressData2 = itemData2;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The listener is notified in super before the second bar's max changes.
        progressBar2.setMax(progressData2.max);
    }

}
