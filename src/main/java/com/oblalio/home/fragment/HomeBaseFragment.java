/*
 * Base for home tab fragments that forward list scrolling, tagged with the page position from the
 * arguments, to the hosting activity when it implements ScrollListener. onAttach captures that
 * activity and onDetach drops it. onViewCreated wires the subclass's list either through
 * NewMyListView's own scroll callback or by registering this fragment as the plain scroll
 * listener, whose two callbacks log and then relay to the activity.
 */
package com.oblalio.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.oblalio.comm.util.AppLog;
import com.oblalio.home.ScrollListener;
import com.oblalio.view.NewMyListView;

public abstract class HomeBaseFragment extends BaseFragment implements AbsListView.OnScrollListener {

    protected ScrollListener scrollListener;

    protected int pagePosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Bundle.getInt gives 0 when the "position" key is missing, and without arguments
            // pagePosition keeps its default 0.
            pagePosition = getArguments().getInt("position");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // If the activity does not implement ScrollListener, scrollListener stays null and scroll
        // events are only logged.
        if (activity instanceof ScrollListener) {
            scrollListener = (ScrollListener) activity;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();

        scrollListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView lv = getListView();
        if (lv != null) {
            if (lv instanceof NewMyListView) {
                NewMyListView myLv = (NewMyListView) lv;
                myLv.setHeaderEnabled(false);
                // The listener passed here is whatever scrollListener holds now; onAttach runs
                // before onViewCreated, so it is the activity or null.
                myLv.putScrollCallback(pagePosition, scrollListener);
            } else {
                lv.setOnScrollListener(this);
            }
        }

    }

    /**
     * Subclasses return the list to wire; returning null skips all scroll wiring.
     */
    protected abstract ListView getListView();

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        AppLog.logInfo("jdoe", "", "onScroll base fragment # " + pagePosition);


        if (scrollListener != null) {
            scrollListener.onScrollRange(listView, firstVisibleItem, visibleItemCount, totalItemCount, pagePosition);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        AppLog.logInfo("jdoe", "", "pagePosition base fragment # " + pagePosition);

        if (scrollListener != null) {
            scrollListener.onScrollPosition(view, scrollState, pagePosition);
        }
    }

}
