/*
 * Slides the RefreshableLayout header back to hiddenTopMargin in steps of 20 and publishes each
 * intermediate margin. When done, it sets the final margin and pullState 3.
 */
package com.oblalio.view;

import android.os.AsyncTask;

final class MarginRestoreTask extends AsyncTask {
  final RefreshableLayout layout;

  MarginRestoreTask(RefreshableLayout layout) {
    this.layout = layout;
  }

  @Override
  protected final void onPostExecute(Object result) {
    layout.headerLayoutParams.topMargin = ((Integer) result).intValue();
    layout.headerView.setLayoutParams(layout.headerLayoutParams);
    layout.pullState = 3;
  }

  @Override
  protected final void onProgressUpdate(Object[] values) {
    layout.headerLayoutParams.topMargin = ((Integer[]) values)[0].intValue();
    layout.headerView.setLayoutParams(layout.headerLayoutParams);
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    // Move the header up in steps of 20 until it reaches the hidden position
    for (int i = layout.headerLayoutParams.topMargin; i - 20 > layout.hiddenTopMargin; i -= 20) {
      // From 30 with hidden -60 this publishes 10, -10, -30 and -50; the exact -60 comes from the
      // result in onPostExecute.
      publishProgress(new Integer[] {Integer.valueOf(i - 20)});
      RefreshableLayout.sleepBriefly();
    }
    return Integer.valueOf(layout.hiddenTopMargin);
  }
}
