/*
 * Base fragment that also acts as a ScrollListener. It holds a forwarding listener set through
 * setListener and ignores scroll positions itself. onPageChanged and getItemCount are left to
 * subclasses.
 */
package com.oblalio.settings;

import android.widget.AbsListView;

import com.oblalio.home.fragment.BaseFragment;

// 滚动监听器
public abstract class AbstractScrollListener extends BaseFragment implements ScrollListener {

    public ScrollListener listener;

    public final void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onScrollPosition(AbsListView view, int scroll, int visibleCount) {
    }

    public abstract int getItemCount();
}
