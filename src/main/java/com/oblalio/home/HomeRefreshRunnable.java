/*
 * When run, asks HomeActivity to widen its search touch area. It keeps no state besides the
 * activity.
 */
package com.oblalio.home;

final class HomeRefreshRunnable implements Runnable{
    
    final HomeActivity activity;
    
    HomeRefreshRunnable(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.expandSearchTouchArea();
    }
}
