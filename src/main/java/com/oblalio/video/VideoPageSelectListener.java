/*
 * Reloads the related video at the selected index. The selection is ignored when no details or
 * related list are loaded, or when the index is not below the list size.
 */
package com.oblalio.video;

import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.message.manager.ItemSelectCallback;

final class VideoPageSelectListener extends ItemSelectCallback
{
  final VideoDetailActivity activity;

  VideoPageSelectListener(VideoDetailActivity paramVideoDetailActivity)
  {
    super();
    this.activity = paramVideoDetailActivity;
  }

  @Override
  public final void onItemSelected(int paramInt)
  {
    if ((this.activity.videoInfo != null) && (this.activity.videoInfo.getRelatedVideos() != null) && (this.activity.videoInfo.getRelatedVideos().size() > paramInt))
      this.activity.reloadVideo((GameVideoItem)this.activity.videoInfo.getRelatedVideos().get(paramInt));
  }
}
