package com.oblalio.settings.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.b_2;
import com.c.a.b.f.a_2;

/**
 * Image loading callback that records the avatar URL once the image has loaded.
 */
final class AvatarLoadListener implements a_2
{
  private final String url;
  final UserInfoViewHolder holder;

  AvatarLoadListener(UserInfoViewHolder holder, String url)
  {
    this.holder = holder;
    this.url = url;
  }

  @Override
  public final void a(String imageUri, View view)
  {
  }

  @Override
  public final void a(String imageUri, View view, b_2 failReason)
  {
  }

  @Override
  public final void a(String imageUri, View view, Bitmap loadedImage)
  {
    // Only a successful load records the URL, so a failed load is retried on the next bind.
    this.holder.avatarUrl = url;
  }

  @Override
  public final void b(String imageUri, View view)
  {
  }
}
