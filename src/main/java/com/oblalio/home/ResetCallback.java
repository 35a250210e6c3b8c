/*
 * Download-finished callback that only clears HomeActivity.updateChecked, so another update check
 * can start.
 */
package com.oblalio.home;

final class ResetCallback implements UpdateFinishCallback{
    
    final HomeActivity activity;
    
    ResetCallback(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onDownloadFinished() {
        HomeActivity.updateChecked = false;
    }

}
