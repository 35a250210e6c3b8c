/*
 * Records which avatar URL a UserInfoViewHolder has displayed, so the holder skips reloading the
 * same image on later binds. Only the completion callback acts; start, failure and cancel do
 * nothing.
 */
package com.oblalio.settings.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class AvatarLoadListener implements ImageLoadingListener
{
  private final String url;
  final UserInfoViewHolder holder;

  AvatarLoadListener(UserInfoViewHolder holder, String url)
  {
    this.holder = holder;
    this.url = url;
  }

  @Override
  public final void onLoadingStarted(String imageUri, View view)
  {
  }

  @Override
  public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
  }

  @Override
  public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
  {
    // The URL is stored only on success, so after a failed load the next bind requests the image
    // again.
    this.holder.avatarUrl = url;
  }

  @Override
  public final void onLoadingCancelled(String imageUri, View view)
  {
  }
}
