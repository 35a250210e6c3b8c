/*
 * Serves detail-screen pages from a list of AbstractScrollListener fragments, with a count of 0
 * while the list is null. getItem records each fragment it returns in a sparse array by position
 * and attaches the page listener.
 */
package com.oblalio.video;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.oblalio.settings.AbstractScrollListener;
import com.oblalio.settings.ScrollListener;
import com.oblalio.video.fragment.VideoCommentFragment;

import java.util.List;

final class VideoDetailPagerAdapter extends FragmentPagerAdapter
{
  final VideoDetailActivity activity;
  private SparseArrayCompat<AbstractScrollListener> fragments = new SparseArrayCompat<AbstractScrollListener>();
  private List<AbstractScrollListener> items;
  private ScrollListener pageListener;

  public VideoDetailPagerAdapter(VideoDetailActivity paramVideoDetailActivity, FragmentManager paramFragmentManager, List<AbstractScrollListener> paramList)
  {
    super(paramFragmentManager);
    this.activity = paramVideoDetailActivity;
    this.items = paramList;
  }

  @Override
  public final int getCount()
  {
    return this.items == null ? 0 : this.items.size();
  }

  public final SparseArrayCompat<AbstractScrollListener> getFragments()
  {
    return this.fragments;
  }

  @Override
  public final Fragment getItem(int paramInt)
  {
    AbstractScrollListener localAbstractScrollListener = this.items.get(paramInt);
    // FragmentPagerAdapter calls getItem only when no fragment with that item id is attached yet,
    // so this array holds the fragments this adapter created.
    this.fragments.put(paramInt, localAbstractScrollListener);
    // Only fragments created after setPageListener get the listener.
    if (this.pageListener != null)
      localAbstractScrollListener.setListener(this.pageListener);
    return localAbstractScrollListener;
  }

  @Override
  public final long getItemId(int paramInt)
  {
    // The item id tags the fragment, so a new tabIndex gives the comment page a fresh fragment.
    // For example, tabIndex 3 yields -3, which cannot clash with positions 0 and up.
    return ((paramInt == VideoCommentFragment.getPageIndex()) && (this.activity.tabIndex != 0)) ? this.activity.tabIndex * -1 : paramInt;
  }

  @Override
  public final CharSequence getPageTitle(int paramInt)
  {
    // The value from getItemCount is used as a string resource id.
    return this.activity.getString(this.items.get(paramInt).getItemCount());
  }

  public final void setItems(List<AbstractScrollListener> paramList)
  {
    this.items = paramList;
  }

  public final void setPageListener(ScrollListener paramScrollListener)
  {
    this.pageListener = paramScrollListener;
  }
}
