/*
 * Animates the RefreshableLayout header's top margin down to zero in steps of 20. Steps are
 * computed off the UI thread and applied in onProgressUpdate.
 */
package com.oblalio.view;

import android.os.AsyncTask;

final class MarginResetTask extends AsyncTask {
  final RefreshableLayout layout;

  MarginResetTask(RefreshableLayout layout) {
    this.layout = layout;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    int i = layout.headerLayoutParams.topMargin;
    while (true) {
      // From topMargin 50 this publishes 30, then 10, then 0; pullState is set to 2 on the worker
      // thread before the final 0 is published.
      i -= 20;
      if (i <= 0) {
        layout.pullState = 2;
        publishProgress(new Integer[] {Integer.valueOf(0)});
        return null;
      }
      publishProgress(new Integer[] {Integer.valueOf(i)});
      RefreshableLayout.sleepBriefly();
    }
  }

  @Override
  protected final void onProgressUpdate(Object[] values) {
    Integer[] valuesArray = (Integer[]) values;
    if (layout.refreshListener != null) {
      RefreshCallback refreshListener = layout.refreshListener;
    }
    layout.updateHeaderText();
    layout.headerLayoutParams.topMargin = valuesArray[0].intValue();
    layout.headerView.setLayoutParams(layout.headerLayoutParams);
  }
}
