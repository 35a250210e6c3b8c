/*
 * Shows one user's video tab inside UpUserActivity as a paged list, working like the game tab but
 * with GameVideoAdapter and a root background that follows whether rows exist. onCreateView finds
 * the views; onActivityCreated adds the header, computes a filler height from the current items
 * and binds the adapter and UpUserVideoScrollListener. That listener requests further pages, and
 * UpUserVideoLoadCallback appends them to items, updates hasMore and page, then calls refreshList.
 * items is created once and only cleared or appended, so the adapter built over it sees every
 * change after notifyDataSetChanged.
 */
package com.oblalio.settings.userinfo.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.BaseActivity;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.settings.AbstractScrollListener;
import com.oblalio.settings.userinfo.UpUserActivity;
import com.oblalio.settings.userinfo.adapter.GameVideoAdapter;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.StatusView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public final class UpUserVideoFragment extends AbstractScrollListener {

    NewMyListView listView;
    private StatusView statusView;
    private LinearLayout loadingLayout;
    /**
     * Raw list handed to the adapter in onActivityCreated; never reassigned.
     */
    List items = new ArrayList();
    /**
     * Next page to request; the load callback adds one after each success.
     */
    int page = 2;
    /**
     * A reply with at least this many rows keeps hasMore true.
     */
    int pageSize = 26;
    private GameVideoAdapter adapter;
    boolean hasMore = true;
    /**
     * True while a page request is pending; set by UpUserVideoScrollListener and cleared by the
     * callback.
     */
    boolean loading;
    View header;
    String userId;
    private View emptyLayout;
    private View rootView;
    private View emptyView, authentEmptyView;
    /**
     * Stays 0 until updateEmptyView has sized the empty views from a nonzero scroll delta.
     */
    private int headerHeight = 0;
    UpUserActivity activity;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.my_user_info_list_fragment, null);
        this.listView = ((NewMyListView)this.rootView.findViewById(R.id.id_lv_userinfo_list));
        this.statusView = ((StatusView)this.rootView.findViewById(R.id.up_loading_status_view));
        // States 3 (more pages) and 2 (no more) as updateLoadState sets them.
        this.listView.setLoadMoreState(hasMore ? 3 : 2);
        this.loadingLayout = ((LinearLayout)this.rootView.findViewById(R.id.gamelist_loading_status_linear));
        this.emptyLayout = this.rootView.findViewById(R.id.up_user_empty_view);
        return this.rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = ((UpUserActivity) getActivity());
        this.userId = this.activity.getUpUserId();
        // attachToRoot is false, so the header gets list layout params and is added only by
        // addHeaderView.
        this.header = LayoutInflater.from(this.activity).inflate(R.layout.view_header_up_user_empty, this.listView, false);
        this.emptyView = this.header.findViewById(R.id.up_user_empty_view);
        this.authentEmptyView = this.header.findViewById(R.id.user_authent_empty_view);
        this.header.setBackgroundColor(Color.WHITE);
        this.listView.addHeaderView(this.header);

        int i = 0;

        // Only filled when items held rows before this callback; with none or more than 6 the
        // progress stays 0.
        if ((this.items != null) && (this.items.size() > 0)) {
            // j is one row: the item image height plus 60dp.
            int j = ImageUtils.itemImageHeight + CommonUtils.dpToPx(getActivity(), 60.0F);

            // k is the usable height: screen height minus status bar minus 170dp.
            int k = ImageUtils.screenHeight - BaseActivity.statusBarHeight - CommonUtils.dpToPx(getActivity(), 170.0F);

            // Two items per row: 5 items make three rows, so with k = 1400 and j = 350, i = 1400 -
            // 1050 = 350; the value is not clamped, so too many rows give a negative result.
            switch (this.items.size()) {
                case 1:// 1 2行
                    i = k - j;// 剩余的高度，要设置的progress
                    break;
                case 2:
                    i = k - j;// 剩余的高度，要设置的progress
                    break;
                case 3:// 3 4行
                    i = k - j * 2;// 剩余的高度，要设置的progress
                    break;
                case 4:
                    i = k - j * 2;// 剩余的高度，要设置的progress
                    break;
                case 5:// 5 6行
                    i = k - j * 3;// 剩余的高度，要设置的progress
                    break;
                case 6:
                    i = k - j * 3;// 剩余的高度，要设置的progress
                    break;

            }
        }


        // Built after i is known, which reaches it through setProgress.
        adapter = new GameVideoAdapter(activity, items, AppConfig.CHANNEL_NAME, 0);
        adapter.setShowFooter(true);
        adapter.setProgress(i);

        listView.setOnPullListener(new UpUserVideoScrollListener(this));
        listView.bindAdapter(adapter);
    }

    public final void updateEmptyView() {
        if (activity == null) {
            return;
        }
        // The first call with a nonzero scroll delta sets both empty views to that height through
        // one shared LayoutParams; while the delta is 0 it keeps retrying.
        if (headerHeight == 0) {
            ViewGroup.LayoutParams params = emptyView.getLayoutParams();
            params.height = activity.getScrollDelta();
            emptyView.setLayoutParams(params);
            headerHeight = activity.getScrollDelta();
            emptyLayout.setLayoutParams(params);
        }

        // Recomputed on every call from whether the activity's introduction is expanded.
        if (activity.isIntroduceExpanded()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public final void setAuthentEmptyVisible(boolean visible) {
        if (authentEmptyView == null) {
            return;
        }
        if (visible) {
            authentEmptyView.setVisibility(View.VISIBLE);
        } else {
            authentEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces rows in place without redrawing; refreshList shows them. items must not be null.
     */
    public final void setItems(List items, boolean canLoadMore) {
        this.items.clear();
        this.items.addAll(items);
        updateLoadState(canLoadMore);
    }

    /**
     * Before onCreateView only hasMore is kept; onCreateView shows it.
     */
    void updateLoadState(boolean canLoadMore) {
        hasMore = canLoadMore;
        if (listView != null) {
            if (canLoadMore) {
                listView.setLoadMoreState(3);
            } else {
                listView.setLoadMoreState(2);
            }
        }
    }

    public final void refreshList() {
        // No-op until onActivityCreated has created the adapter. With rows, the status and loading
        // views hide and the root takes color_f1f1f1; with none, the empty status shows on white.
        if (adapter != null) {
            if (items != null && items.size() > 0) {
                statusView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                rootView.setBackgroundResource(R.color.color_f1f1f1);
            } else {
                statusView.setVisibility(View.VISIBLE);
                statusView.showEmpty();
                loadingLayout.setVisibility(View.VISIBLE);
                rootView.setBackgroundResource(R.color.white);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageChanged(int progress) {
        if (listView != null) {
            // Offset 0 while already scrolled past the header leaves the position alone; otherwise
            // the first data row is placed progress pixels from the top.
            if (progress == 0 && listView.getFirstVisiblePosition() >= listView.getHeaderViewsCount()) {
                return;
            }

            listView.setSelectionFromTop(listView.getHeaderViewsCount(), progress);
        }
    }

    @Override
    public int getItemCount() {
        // Returns a string resource id rather than a count.
        return R.string.up_user_02;
    }

    public static int getTabIndex() {
        // Index 1 identifies this tab in onScrollPosition calls; the game tab uses 0.
        return 1;
    }

    public void setLoadingOffset(int translate) {
        // Only moves the loading layout while it is visible, so a hidden layout keeps its previous
        // offset.
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setTranslationY(translate);
        }
    }
}
