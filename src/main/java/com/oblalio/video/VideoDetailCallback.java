/*
 * Receives the result of loading video details and updates the activity. A failure dismisses the
 * loading dialog and, if the activity is still alive, either retries once or shows the error and
 * calls setData(false). A success stores the details, picks the first ad banner and prefetches its
 * image, resets the barrage views and calls setData(true). A null result goes down the failure
 * path.
 */
package com.oblalio.video;

import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.media.config.MediaConfig;
import com.oblalio.game.data.model.VideoDetailInfo;
import com.oblalio.group.dd.R;
import com.oblalio.home.model.AdBannerItem;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.video.cache.AdCache;
import com.oblalio.view.ToastDialogs;

final class VideoDetailCallback
  implements ResultCallback
{
  final VideoDetailActivity activity;

  VideoDetailCallback(VideoDetailActivity paramVideoDetailActivity)
  {
    this.activity = paramVideoDetailActivity;
  }

  @Override
  public final void onFailure(Object paramObject)
  {
    this.activity.dismissLoadingDialog();
    if (!this.activity.isFinishing())
    {
      // retry once when nothing is loaded yet and the network is available
      if ((this.activity.videoInfo == null) && (CommonUtils.isNetworkConnected(this.activity.appContext)) && (!this.activity.pendingRefresh))
      {
        this.activity.loadVideoInfo();
        // Set after the retry so the next failure takes the else branch; onSuccess clears it.
        this.activity.pendingRefresh = true;
      }
      else
      {
        // Only String errors are shown; other failure objects, null included, show nothing.
        if (paramObject instanceof String)
          ToastDialogs.showToast(this.activity.appContext, paramObject.toString());
        this.activity.setData(false);
      }
    }
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    this.activity.dismissLoadingDialog();
    this.activity.videoInfo = ((VideoDetailInfo)paramObject);
    if (this.activity.videoInfo != null)
    {
      if (this.activity.videoInfo.getVideoItem() == null)
      {
        // A response without a video item overwrites this video's stored entry with an empty
        // string before the screen closes.
        PrefUtil.putString(this.activity.getApplicationContext(), "new_gamevideo_info_data_key" + this.activity.videoId, "");
        this.activity.showToastMessage(this.activity.getString(R.string.video_not_exist));
        this.activity.onBackPressed();
      }
      else
      {
        if ((this.activity.videoInfo.getAdBanners() != null) && (this.activity.videoInfo.getAdBanners().size() > 0))
        {
          this.activity.videoAd = ((AdBannerItem)this.activity.videoInfo.getAdBanners().get(0));
          if ((this.activity.videoAd != null) && (!TextUtils.isEmpty(this.activity.videoAd.getImageUrl())) && (!AdCache.isCached(this.activity.appContext, this.activity.videoAd.getImageUrl())))
            AdCache.download(this.activity.appContext, this.activity.videoAd.getImageUrl());
        }
        else
        {
          this.activity.videoAd = null;
        }
        this.activity.videoItem = this.activity.videoInfo.getVideoItem();
        this.activity.refreshBarrage();
        if ((this.activity.videoPlayer != null) && (this.activity.videoPlayer.danmakuView != null))
        {
          // Clearing unusedFlag makes the next onPrepared in VideoPlaybackCallback set up the
          // barrage again.
          this.activity.unusedFlag = false;
          this.activity.videoPlayer.danmakuView.reset(true);
          this.activity.videoPlayer.danmakuView.reset(false);
          MediaConfig.reset();
        }
        this.activity.setData(true);
        // Returns the pager to the page kept in currentPage.
        this.activity.viewPager.setCurrentItem(this.activity.currentPage);
        this.activity.pendingRefresh = false;
        this.activity.showContinuePlayToast();
      }
    }
    else
    {
      // Reached with null, so no toast is shown and a retry may start.
      onFailure(paramObject);
    }
  }
}
