package com.oblalio.channel.group.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The head of the game-group list: a row for each channel of the header list, which the list
 * fills; shown only while the list has rows below it.
 */
public class GroupHeaderAdapter {
    private final Context context;
    private final List headerList;
    private final LinearLayout headerView;

    public GroupHeaderAdapter(Context context, List headerList) {
        this.context = context;
        this.headerList = headerList;
        this.headerView = new LinearLayout(context);
        this.headerView.setOrientation(LinearLayout.VERTICAL);
        // The header starts hidden and stays hidden until showHeader finds rows to show.
        this.headerView.setVisibility(View.GONE);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void hideHeader() {
        headerView.setVisibility(View.GONE);
    }

    public void showHeader() {
        // Rows are rebuilt from headerList on every call, so repeated calls never stack duplicate
        // rows.
        headerView.removeAllViews();
        GroupListAdapter rows = new GroupListAdapter(context, headerList);
        for (int i = 0; i < rows.getCount(); i++) {
            // No convertView is passed, so every row is freshly inflated and none are recycled.
            headerView.addView(rows.getView(i, null, headerView));
        }
        // An empty headerList leaves the header gone even after a refresh.
        headerView.setVisibility(headerList.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
