/*
 * When the gallery's context is an Activity, opens playback through ChatLauncher with the key,
 * whether a saved position exists, and the offset to start from. It also stores the saved position
 * as progress for the path.
 */
package com.oblalio.settings.view;

import android.app.Activity;
import android.view.View;

import com.oblalio.comm.media.ContextUtils;
import com.oblalio.message.manager.ChatLauncher;

final class RecordGalleryClickListener implements View.OnClickListener
{
  final RecordVieoGallary gallery;
  private final long startTime;
  private final long endTime;
  private final String path;
  private final String key;

  RecordGalleryClickListener(RecordVieoGallary paramRecordVieoGallary, long paramLong1, long paramLong2, String paramString1, String paramString2)
  {
    this.gallery = paramRecordVieoGallary;
    this.startTime = paramLong1;
    this.endTime = paramLong2;
    this.path = paramString1;
    this.key = paramString2;
  }

  @Override
  public final void onClick(View paramView)
  {
    if ((this.gallery.context instanceof Activity))
    {
      int i = 0;
      boolean bool = false;
      if (this.startTime != 0L)
      {
        bool = true;
        // resume from the saved position unless it is too close to the end
        if ((this.endTime != this.startTime) && ((this.endTime <= 2000L) || (this.startTime + 2000L <= this.endTime)))
        {
          // Example: start 10000 and end 60000 give 10000; start 59000 and end 60000 fail both
          // checks, so playback starts at 0.
          i = (int)this.startTime;
        }
        // Saved even when the launch starts from 0.
        ContextUtils.saveProgress(this.gallery.getContext(), this.path, (int)this.startTime);
      }
      ChatLauncher.start(this.gallery.context, this.key, bool, i);
    }
  }
}
