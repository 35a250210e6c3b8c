/*
 * Shows one user's game list tab inside UpUserActivity as a paged list with a header that can hold
 * empty-state views. onCreateView finds the views, and onActivityCreated builds the header and the
 * adapter over items, then binds UpUserGameScrollListener. That listener calls loadNextPage, and
 * its UpUserGameLoadCallback appends the reply to items, updates hasMore and page, then calls
 * refreshList. items is one list object for the fragment's life: setItems and the callback change
 * it in place, so the adapter sees each change after notifyDataSetChanged.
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
import com.oblalio.comm.util.AppLog2;
import com.oblalio.game.adapter.GameDetailAdapter;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.settings.AbstractScrollListener;
import com.oblalio.settings.floatdialog.UserApi;
import com.oblalio.settings.userinfo.UpUserActivity;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.StatusView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public final class UpUserGameFragment extends AbstractScrollListener {

    NewMyListView listView;
    /**
     * Set while a page request is pending; loadNextPage skips new requests until the callback
     * clears it.
     */
    boolean loading;
    private StatusView statusView;
    private LinearLayout loadingLayout;
    /**
     * Raw list handed to the adapter; it is never reassigned, only cleared and appended, so the
     * adapter keeps seeing the same object.
     */
    List items = new ArrayList();
    /**
     * Next page number to request; the load callback adds one after each success.
     */
    int page = 2;
    /**
     * Rows asked for per request; a reply with at least this many rows keeps hasMore true.
     */
    int pageSize = 26;

    private GameDetailAdapter adapter;
    private View view;
    private View header;
    String userId;
    private View emptyView;
    private View authentEmptyView;
    private View emptyLayout;
    /**
     * Zero until updateEmptyView has sized the empty views; a nonzero value stops it resizing them
     * again.
     */
    private int headerHeight = 0;
    UpUserActivity activity;
    /**
     * Whether another page may exist; onCreateView and updateLoadState show it as load-more state
     * 3 (more) or 2 (no more).
     */
    boolean hasMore = true;

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.my_user_info_list_fragment, null);
        this.listView = ((NewMyListView) this.view.findViewById(R.id.id_lv_userinfo_list));
        this.statusView = ((StatusView) this.view.findViewById(R.id.up_loading_status_view));
        // Uses whatever hasMore setItems stored before the view existed.
        this.listView.setLoadMoreState(this.hasMore ? 3 : 2);
        this.loadingLayout = ((LinearLayout) this.view.findViewById(R.id.gamelist_loading_status_linear));
        this.emptyLayout = this.view.findViewById(R.id.up_user_empty_view);
        return this.view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = ((UpUserActivity)getActivity());
        this.userId = this.activity.getUpUserId();

        // attachToRoot is false, so the header gets list layout params but is added only by
        // addHeaderView.
        this.header = LayoutInflater.from(this.activity).inflate(R.layout.view_header_up_user_empty, this.listView, false);
        this.emptyView = this.header.findViewById(R.id.up_user_empty_view);
        this.authentEmptyView = this.header.findViewById(R.id.user_authent_empty_view);
        this.header.setBackgroundColor(Color.WHITE);
        this.listView.addHeaderView(this.header);
        // The adapter holds items itself, so later in-place changes to items reach it.
        this.adapter = new GameDetailAdapter(this.activity, this.items, AppConfig.CHANNEL_NAME, 0);
        this.adapter.showFooter();

        int i = 0;

        // Only computed when items already holds rows, for example after setItems ran before this
        // callback; with 0 or more than 6 items i stays 0.
        if ((this.items != null) && (this.items.size() > 0)) {
            // j is the height of one row: the item image height plus 60dp.
            int j = ImageUtils.itemImageHeight + CommonUtils.dpToPx(getActivity(), 60.0F);
            // k is the usable height: screen height minus status bar minus 170dp.
            int k = ImageUtils.screenHeight - BaseActivity.statusBarHeight - CommonUtils.dpToPx(getActivity(), 170.0F);
            AppLog2.info("minHeight: " + k);
            // Two items share a row, so 1–2 items take one row, 3–4 two and 5–6 three; e.g. k =
            // 1500, j = 400 and 3 items give i = 1500 - 800 = 700. The result is not clamped and
            // is negative when the rows exceed k.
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

        // Handed to the adapter as the last item's empty height.
        adapter.setLastItemEmptyHeight(i);
        this.listView.setOnPullListener(new UpUserGameScrollListener(this));
        this.listView.bindAdapter(this.adapter);
    }

    public final void updateEmptyView() {
        if (activity == null) {
            return;
        }
        // Sizes both empty views to the activity's scroll delta through one shared LayoutParams
        // object; if the delta is still 0, headerHeight stays 0 and the next call tries again.
        if (this.headerHeight == 0) {
            ViewGroup.LayoutParams params = this.emptyView.getLayoutParams();
            params.height = activity.getScrollDelta();
            this.emptyView.setLayoutParams(params);
            this.headerHeight = activity.getScrollDelta();
            this.emptyLayout.setLayoutParams(params);
        }

        // Visibility follows whether the activity's introduction is expanded, on every call.
        if (activity.isIntroduceExpanded()) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.GONE);
        }
    }

    public final void setAuthentEmptyVisible(boolean visible) {
        if (authentEmptyView == null) {
            return;
        }
        if (visible == true) {
            authentEmptyView.setVisibility(View.VISIBLE);
        } else {
            authentEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the rows in place without redrawing; call refreshList to show them. items must not
     * be null, since addAll would throw.
     */
    public final void setItems(List items, boolean canLoadMore) {
        this.items.clear();
        this.items.addAll(items);
        updateLoadState(canLoadMore);
    }

    /**
     * Stores hasMore and, once the list view exists, shows it as load-more state 3 or 2.
     */
    final void updateLoadState(boolean canLoadMore) {
        this.hasMore = canLoadMore;
        if (this.listView != null) {
            if (canLoadMore) {
                this.listView.setLoadMoreState(3);
            } else {
                this.listView.setLoadMoreState(2);
            }
        }
    }

    public final void refreshList() {
        // Does nothing before onActivityCreated has built the adapter. An empty list shows the
        // status view's empty state and the loading layout instead of rows.
        if (this.adapter != null) {
            if ((this.items != null) && (this.items.size() > 0)) {
                this.statusView.setVisibility(View.GONE);
                this.loadingLayout.setVisibility(View.GONE);
            } else {
                this.statusView.setVisibility(View.VISIBLE);
                this.loadingLayout.setVisibility(View.VISIBLE);
                this.statusView.showEmpty();
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPageChanged(int progress) {
        if (this.listView != null) {
            // A zero offset while the user is already scrolled past the header keeps their
            // position; otherwise the first data row, at index getHeaderViewsCount(), is placed
            // progress pixels below the list top.
            if ((progress == 0) && (this.listView.getFirstVisiblePosition() >= this.listView.getHeaderViewsCount())) {
                return;
            }
            this.listView.setSelectionFromTop(this.listView.getHeaderViewsCount(), progress);
        }
    }

    @Override
    public final int getItemCount() {
        // Returns a string resource id, not a number of rows.
        return R.string.up_user_01;
    }

    public static int getTabIndex() {
        // Tab index 0, passed with scroll positions so the listener can tell this tab from the
        // video tab, which uses 1.
        return 0;
    }

    static void loadNextPage(UpUserGameFragment fragment) {
        // The loading flag stops a second request while one is pending; the callback clears it on
        // success or failure.
        if (fragment.loading == false) {
            fragment.loading = true;
            UserApi.getInstance().getVideoPage(fragment.activity, fragment.userId, fragment.page, fragment.pageSize, new UpUserGameLoadCallback(fragment));
        }
    }
}
