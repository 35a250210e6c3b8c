package com.oblalio.video;

import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.media.config.MediaConfig;
import com.oblalio.game.model.video.GameVideoInfo;
import com.oblalio.group.dd.R;
import com.oblalio.home.model.AdBannerItem;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.video.cache.AdImageCache;
import com.oblalio.view.ToastDialogs;

/**
 * Handles the result of the video detail request.
 */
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
    VideoDetailActivity.hideLoading(this.activity);
    if (!this.activity.isFinishing())
    {
      // retry once when nothing is loaded yet and the network is available
      if ((this.activity.videoInfo == null) && (CommonUtils.isNetworkConnected(this.activity.context)) && (!this.activity.pendingRefresh))
      {
        this.activity.loadData();
        this.activity.pendingRefresh = true;
      }
      else
      {
        // The toast appears only when the failure carries a String message.
        if (paramObject instanceof String)
          ToastDialogs.showToast(this.activity.context, paramObject.toString());
        VideoDetailActivity.setLoadingState(this.activity, false);
      }
    }
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    VideoDetailActivity.hideLoading(this.activity);
    this.activity.videoInfo = ((GameVideoInfo)paramObject);
    if (this.activity.videoInfo != null)
    {
      if (this.activity.videoInfo.getVideo() == null)
      {
        // Clears the cached detail data for this video so a removed video is not shown again from
        // the cache.
        PrefUtil.putString(this.activity.getApplicationContext(), "new_gamevideo_info_data_key" + this.activity.videoId, "");
        VideoDetailActivity.showToast(this.activity, this.activity.getString(R.string.video_not_exist));
        this.activity.onBackPressed();
      }
      else
      {
        if ((this.activity.videoInfo.getAdBanners() != null) && (this.activity.videoInfo.getAdBanners().size() > 0))
        {
          // Only the first banner is used, and its image is downloaded ahead of time unless it is
          // already cached.
          this.activity.videoAd = ((AdBannerItem)this.activity.videoInfo.getAdBanners().get(0));
          if ((this.activity.videoAd != null) && (!TextUtils.isEmpty(this.activity.videoAd.getImageUrl())) && (!AdImageCache.isCached(this.activity.appContext, this.activity.videoAd.getImageUrl())))
            AdImageCache.download(this.activity.appContext, this.activity.videoAd.getImageUrl());
        }
        else
        {
          this.activity.videoAd = null;
        }
        this.activity.videoItem = this.activity.videoInfo.getVideo();
        this.activity.updateViews();
        // A new video restarts the danmaku view and the media config; unusedFlag false makes the
        // next play start set danmaku up again.
        if ((this.activity.videoPlayer != null) && (this.activity.videoPlayer.danmakuView != null))
        {
          this.activity.unusedFlag = false;
          this.activity.videoPlayer.danmakuView.reset(true);
          this.activity.videoPlayer.danmakuView.reset(false);
          MediaConfig.reset();
        }
        VideoDetailActivity.setLoadingState(this.activity, true);
        VideoDetailActivity.initPager(this.activity);
        // Cleared here so that a later failure may retry once more.
        this.activity.pendingRefresh = false;
        VideoDetailActivity.onDataLoaded(this.activity);
      }
    }
    else
    {
      // A null result is treated as a failure and goes through the retry logic.
      onFailure(paramObject);
    }
  }
}
