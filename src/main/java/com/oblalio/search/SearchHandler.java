/*
 * Handler for SearchActivity's download updates, keyed by message.what. What 0 carries a
 * DownloadInfo for one game's row, what 1 redraws the result list, and what 2 carries an Integer
 * error code to show as a toast. Messages are acted on only while the activityRef passed to
 * onMessage is non-null.
 */
package com.oblalio.search;

import android.os.Message;

import com.oblalio.comm.util.WeakReferenceHandler;
import com.oblalio.game.download.DownloadButtonHelper;
import com.oblalio.game.download.model.DownloadInfo;
import com.oblalio.game.download2.GameItemHolder;

final class SearchHandler extends WeakReferenceHandler {
    final SearchActivity activity;

    /**
     * The first argument is kept in the field and used for all the work; the second is passed to
     * the WeakReferenceHandler constructor.
     */
    SearchHandler(SearchActivity activity, SearchActivity activity2) {
        super(activity2);
        this.activity = activity;
    }

    // what: 0 = progress update, 1 = refresh list, 2 = show download error
    @Override
    protected final void onMessage(Message message, Object activityRef) {
        // A null activityRef drops the message, so no view is touched once that reference is gone.
        if ((SearchActivity) activityRef != null) {
            switch (message.what) {
                case 0:
                    DownloadInfo downloadInfo = (DownloadInfo) message.obj;
                    // Only gameInfoMap entries that are GameItemHolder instances are updated;
                    // missing packages and other entry types are skipped.
                    Object holderObj = activity.gameInfoMap.get(downloadInfo.getPackageName());
                    if (holderObj instanceof GameItemHolder) {
                        GameItemHolder gameHolder = (GameItemHolder) holderObj;
                        // The package is checked against the holder's current game as well, so a
                        // holder now showing a different game is left untouched.
                        if (downloadInfo.getPackageName().equals(gameHolder.getGame().getPackageName())) {
                            // Progress is drawn from totalSize and completeSize before
                            // startDownload receives the full DownloadInfo.
                            gameHolder.showProgress(downloadInfo.getTotalSize(), downloadInfo.getCompleteSize());
                            gameHolder.startDownload(downloadInfo);
                            return;
                        }
                        return;
                    }
                    return;
                case 1:
                    // Redraws every row of resultAdapter; message.obj is not read here.
                    activity.resultAdapter.notifyDataSetChanged();
                    return;
                case 2:
                    // message.obj must be an Integer; GameEventRelay sends its int errorType,
                    // which is autoboxed.
                    int errorCode = ((Integer) message.obj).intValue();
                    DownloadButtonHelper.showErrorToast(activity.mActivity.getApplicationContext(), errorCode);
                    return;
                default:
                    return;
            }
        }
    }
}
