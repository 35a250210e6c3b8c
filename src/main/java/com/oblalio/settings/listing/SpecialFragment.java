/*
 * Fragment for one topic page. It sets up a list inside a pull-to-refresh container and a status
 * view, and adds a SpecialHeaderView as the list header. It fills the page from cached JSON first,
 * then from a network request, and both paths pass the data through a SpecialDataCallback. The
 * loading flags keep requests from overlapping, and endLoading clears them and sets the list
 * footer state. moveHeader slides the title bar by a scroll delta, clamped to the bar's own
 * height.
 */
package com.oblalio.settings.listing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalio.comm.util.FileUtils2;
import com.oblalio.game.more.adapter.AllGameListAdapter;
import com.oblalio.group.dd.R;
import com.oblalio.settings.floatdialog.FloatJsonParser;
import com.oblalio.settings.floatdialog.UserApi;
import com.oblalio.settings.special.model.SpecialInfo;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.StatusView;
import com.oblalio.view.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic page (3600/3635): the topic and the other topics in the header, its games in the list.
 * Arguments: special_id and type.
 */
public class SpecialFragment extends Fragment {

    /**
     * Set by load and cleared by endLoading. While it is true, reload returns without doing
     * anything.
     */
    boolean loading;
    /**
     * True only while a non-refresh load is running.
     */
    boolean loadingMore;
    /**
     * Whether another page may follow. It can only become true if canLoadMore is true.
     */
    boolean hasMore;
    /** 3600/3635 takes no page, so the whole topic comes in one answer. */
    boolean canLoadMore = false;
    final SparseIntArray scrollTracker = new SparseIntArray();
    int lastScrollY;
    SwipeRefreshLayout refreshView;
    SpecialInfo specialInfo;
    final List listItems = new ArrayList();
    final List headerItems = new ArrayList();
    BaseAdapter adapter;
    SpecialHeaderView headerView;
    private StatusView statusView;
    private NewMyListView listView;
    private View titleBar;
    private TextView titleText;
    private String specialId;
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.special_fragment, container, false);
        refreshView = (SwipeRefreshLayout) view.findViewById(R.id.refresh_container);
        listView = (NewMyListView) view.findViewById(R.id.id_newmylist);
        statusView = (StatusView) view.findViewById(R.id.loading_status_view);
        titleBar = view.findViewById(R.id.special_title_bar);
        titleText = (TextView) view.findViewById(R.id.title_title_tv);
        view.findViewById(R.id.title_back_iv).setOnClickListener(new FinishClickListener(this));
        statusView.setContentView(refreshView);
        // Retry taps and no-network taps both get a fresh RetryClickListener.
        statusView.setRetryListener(new RetryClickListener(this));
        statusView.setNetworkListener(new RetryClickListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments both values are empty strings. With arguments, a missing key gives
        // null, as Bundle.getString does.
        specialId = args == null ? "" : args.getString("special_id");
        type = args == null ? "" : args.getString("type");
        headerView = new SpecialHeaderView(getActivity());
        listView.addHeaderView(headerView.view);
        adapter = new AllGameListAdapter(getActivity(), listItems);
        listView.bindAdapter(adapter);
        listView.setOnPullListener(new QuickReturnScrollListener(this));
        refreshView.setOnRefreshListener(new RefreshHandler(this));
        // The cache key is the prefix plus the topic id, so id 42 reads special_data_info_key42. A
        // cached reply goes through the same callback as a network reply, so the page shows before
        // the request.
        String cache = FileUtils2.readCacheFile(getActivity(), "special_data_info_key" + specialId);
        if (!TextUtils.isEmpty(cache)) {
            new SpecialDataCallback(this).onSuccess(FloatJsonParser.parseSpecialDetail(cache));
        }
        // Fetches from the network even after a cache hit.
        reload();
    }

    final void reload() {
        // Drops the call while a request is in flight, so pulls and retries never stack requests.
        if (loading) {
            return;
        }
        // The full-screen loading state appears only when no data is shown yet. With cached data,
        // the content stays visible while the refresh runs.
        if (specialInfo == null) {
            showStatus(0);
        }
        load(true);
    }

    final void bindHeader() {
        // Both checks matter: with no data yet, or a reply without a current topic, the title and
        // header stay as they are.
        if (specialInfo != null && specialInfo.getCurrentSpecial() != null) {
            titleText.setText(specialInfo.getCurrentSpecial().getTitle());
            headerView.bind(specialInfo.getCurrentSpecial(), new ImageLoadListener(this));
        }
    }

    final void load(boolean refresh) {
        loading = true;
        // Only a non-refresh load counts as loading more; load(true) leaves loadingMore false.
        loadingMore = !refresh;
        // No page number is sent, so each load asks for the whole topic.
        UserApi.getInstance().getSpecialData(getActivity(), specialId, type, new SpecialDataCallback(this));
    }

    /** 0 loading, 1 empty, 2 time-out or error, 3 no network, 4 content. */
    final void showStatus(int status) {
        statusView.setVisibility(View.VISIBLE);
        switch (status) {
        case 0:
            statusView.showLoading();
            break;
        case 1:
            statusView.showEmpty();
            break;
        case 2:
            statusView.showLoadFailed();
            break;
        case 3:
            statusView.showNoNetwork();
            break;
        // Any value other than 0 to 3, including 4, shows the content.
        default:
            statusView.showContent();
            break;
        }
    }

    /** Slides the title bar by dy, between fully shown and fully hidden. */
    final void moveHeader(int dy) {
        // The result is clamped to [-height, 0]. With height 120 and translation -100, dy -50
        // gives -150, which clamps to -120 (fully hidden). dy +200 gives 100, which clamps to 0
        // (fully shown).
        float y = titleBar.getTranslationY() + dy;
        titleBar.setTranslationY(Math.max(-titleBar.getHeight(), Math.min(0, y)));
    }

    final void updatePaging(List items) {
        // With canLoadMore false, hasMore is always false. A null or empty page also ends paging.
        hasMore = canLoadMore && items != null && !items.isEmpty();
    }

    final void endLoading() {
        loading = false;
        loadingMore = false;
        // The footer gets state 3 when the list has no rows and 2 otherwise.
        listView.setLoadMoreState(listItems.isEmpty() ? 3 : 2);
    }
}
