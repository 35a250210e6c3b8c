/*
 * On a click, scrolls the current page's list back to the top through MessageTextUtils. It does
 * nothing when there is no pager or the pager shows its first page.
 */
package com.oblalio.video;

import android.content.Context;
import android.view.View;

import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.view.NewMyListView;

final class TabClickListener
  implements View.OnClickListener
{
  final VideoDetailActivity activity;

  TabClickListener(VideoDetailActivity paramVideoDetailActivity)
  {
    this.activity = paramVideoDetailActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if ((this.activity.viewPager != null) && (this.activity.viewPager.getCurrentItem() > 0))
    {
      // Since the guard requires an item above 0, this always picks the comment fragment's list.
      NewMyListView localMyListView = this.activity.viewPager.getCurrentItem() == 0 ? this.activity.infoFragment.getListView() : this.activity.commentFragment.getListView();
      Context localContext = this.activity.appContext;
      MessageTextUtils.scrollToTop(localMyListView);
    }
  }
}
