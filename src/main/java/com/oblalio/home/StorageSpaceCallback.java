/*
 * When an operation completes, reads the free storage, logs it, and shows a low-space toast if
 * less than 50 MiB is left.
 */
package com.oblalio.home;

import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.FileUtils;
import com.oblalio.group.dd.R;
import com.oblalio.comm.callback.CompletionCallback;
import com.oblalio.view.ToastDialogs;

final class StorageSpaceCallback implements CompletionCallback {
    
    final HomeActivity activity;
    
    StorageSpaceCallback(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        long availableSize = FileUtils.getAvailableStorageBytes();
        AppLog2.info("avaulableSize: " + availableSize);
        // 50 * 1024 * 1024 is 52,428,800 bytes. The product fits in an int and is widened to long
        // for the comparison.
        if (availableSize < 50 * 1024 * 1024) {
            ToastDialogs.showToast(activity, activity.getString(R.string.sd_card_no_space_tips));
        }
    }

}
