/*
 * Derives the activity's scroll limits from measured view heights, then sets canHandleScroll. With
 * title 48, banner 200, info 100 and dpOffset 10, the range is -152, the minimum is -252 and the
 * threshold is 242.
 */
package com.oblalio.group;

final class LayoutMeasureTask implements Runnable {

    final GroupActivity activity;

    LayoutMeasureTask(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.headerOffset = activity.titleBar.getHeight();
        activity.translationRange = -activity.bannerImage.getHeight() + activity.headerOffset;
        activity.minTranslation = -activity.bannerImage.getHeight() + activity.headerOffset - activity.channelInfoLayout.getHeight();
        activity.canHandleScroll = true;
        activity.scrollThreshold = activity.channelInfoLayout.getHeight() + activity.bannerImage.getHeight() - activity.headerOffset - activity.dpOffset;
    }
}
