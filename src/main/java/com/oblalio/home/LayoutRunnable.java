/*
 * Deferred layout step for HomeActivity. It prepares the layout, stores the title bar height as
 * headerOffset, derives headerHeight from it, then applies the intent extras and handles the
 * launch intent.
 */
package com.oblalio.home;

final class LayoutRunnable implements Runnable{
    
    final HomeActivity activity;
    
    LayoutRunnable(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.prepareLayout();
        activity.headerOffset = activity.titleBarLayout.getHeight();
        // For example, with getUnreadCount() 40 and headerOffset 120, headerHeight becomes 80.
        activity.headerHeight = -(HomeActivity.getUnreadCount() - activity.headerOffset);
        if(activity != null){
            activity.applyIntentExtras();
            HomeActivity.handleEnterIntent(activity, activity.getIntent());
        }
    }
}
