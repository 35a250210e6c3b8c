/*
 * Builds a horizontal strip of video items, each a cover image above a one-line name. Every call
 * to setVideos clears the strip and rebuilds it from the list it is given. A tap on an item goes
 * to a RecordGalleryClickListener holding the item's played position, duration, video address and
 * id.
 */
package com.oblalio.settings.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalio.comm.util.ImageLoaderHelper;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;

import java.util.List;

/**
 * A row of the videos watched last: cover and name each; a tap plays the video on from where it
 * was left.
 */
public class RecordVieoGallary extends HorizontalScrollView
{
  Context context;
  private LinearLayout container;

  public RecordVieoGallary(Context paramContext)
  {
    super(paramContext);
    init(paramContext);
  }

  public RecordVieoGallary(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    init(paramContext);
  }

  public RecordVieoGallary(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    init(paramContext);
  }

  private void init(Context paramContext)
  {
    this.context = paramContext;
    setHorizontalScrollBarEnabled(false);
    this.container = new LinearLayout(paramContext);
    this.container.setOrientation(LinearLayout.HORIZONTAL);
    // The scroll view holds this one layout, and all items go inside it.
    addView(this.container);
  }

  public void setVideos(List paramList)
  {
    this.container.removeAllViews();
    // A null list leaves the strip empty.
    if (paramList == null)
      return;
    int width = CommonUtils.dpToPx(this.context, 120.0F);
    int margin = CommonUtils.dpToPx(this.context, 8.0F);
    for (Object localObject : paramList)
    {
      // Every element must be a GameVideoItem; anything else throws ClassCastException.
      GameVideoItem item = (GameVideoItem)localObject;
      LinearLayout itemLayout = new LinearLayout(this.context);
      itemLayout.setOrientation(LinearLayout.VERTICAL);
      LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
      // Each item, the first included, gets the 8dp gap on its left.
      itemParams.leftMargin = margin;
      ImageView cover = new ImageView(this.context);
      cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
      // The cover is 16:9 with integer rounding: a 120dp width of 240 px gives a height of 135 px.
      itemLayout.addView(cover, new LinearLayout.LayoutParams(width, width * 9 / 16));
      TextView name = new TextView(this.context);
      name.setSingleLine(true);
      // Long names are cut to one line ending in an ellipsis.
      name.setEllipsize(TextUtils.TruncateAt.END);
      name.setGravity(Gravity.CENTER_VERTICAL);
      name.setTextColor(getResources().getColor(R.color.color_555555));
      name.setText(item.getName());
      itemLayout.addView(name);
      ImageLoaderHelper.displayImage(cover, item.getCoverUrl());
      itemLayout.setOnClickListener(new RecordGalleryClickListener(this, item.getPlayedPosition(), item.getDuration(), item.getVideoUrl(), item.getVideoId()));
      this.container.addView(itemLayout, itemParams);
    }
  }
}
