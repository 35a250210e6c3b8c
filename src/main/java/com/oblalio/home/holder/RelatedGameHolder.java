/*
 * Builds a standalone related-games block from a layout inflated with no parent, hands its root
 * view out through getRootView, and fills a grid with game entries. The setters for columns,
 * spacing and the placeholder view act on views found in the constructor and can run before
 * bindGames. Taps on grid cells go to RelatedGameItemClickListener, which reads the
 * package-visible context, adapter and sourceName fields kept here.
 */
package com.oblalio.home.holder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalio.group.dd.R;
import com.oblalio.home.adapter.RelatedGameAdapter;
import com.oblalio.view.FullHeightGridView;

import java.util.List;

public final class RelatedGameHolder {

    /**
     * Package-visible so the click listener can read it; both that listener and bindGames cast it
     * to Activity, so it has to be one.
     */
    Context context;

    private View rootView, titleLayout, divider, itemLayout, nullView;

    private TextView titleText, moreText;

    private FullHeightGridView gridView;

    /**
     * Created by the first non-empty bindGames call and kept afterwards; the click listener
     * fetches tapped items from it.
     */
    RelatedGameAdapter adapter;

    String sourceName;

    private boolean showDetail;

    @SuppressLint("InflateParams")
    public RelatedGameHolder(Context context, String sourceName) {
        this.context = context;
        this.sourceName = sourceName;

        // Inflated with a null parent, so the caller has to attach getRootView() to its own
        // container for anything to appear.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_game_detail_related_game, null);
        titleLayout = rootView.findViewById(R.id.game_detail_item_title_layout);
        titleText = (TextView) rootView.findViewById(R.id.recomm_title_name_textV);
        moreText = (TextView) rootView.findViewById(R.id.recomm_title_more_textV);
        gridView = (FullHeightGridView) rootView.findViewById(R.id.id_game_detail_related_gridview);
        divider = rootView.findViewById(R.id.game_detail_related_line_view);
        itemLayout = rootView.findViewById(R.id.id_game_detaile_relat_item);
        nullView = rootView.findViewById(R.id.id_null_40_view);
        gridView.setOnItemClickListener(new RelatedGameItemClickListener(this));
    }

    public void setTwoColumns() {
        if (gridView != null) {
            gridView.setNumColumns(2);
        }
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        if (gridView != null) {
            gridView.setHorizontalSpacing(horizontalSpacing);
        }
    }

    public void setVerticalSpacing(int verticalSpacing) {
        if (gridView != null) {
            gridView.setVerticalSpacing(verticalSpacing);
        }
    }

    public void showNullView() {
        if (nullView != null) {
            nullView.setVisibility(View.VISIBLE);
        }
    }

    public void clearDetailFlag() {
        showDetail = false;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Null or empty input hides the whole block and resets the item layout to match-parent width
     * and wrapped height. Non-empty input shows the block; the first such call builds the adapter
     * over that list with the current showDetail flag and sourceName. Later calls only ask the
     * existing adapter to refresh and do not pass it the new list.
     */
    public void bindGames(List games) {
        if (games == null || games.size() == 0) {
            rootView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            itemLayout.setLayoutParams(layoutParams);

        } else {

            rootView.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new RelatedGameAdapter((Activity) context, games, showDetail, sourceName);
                gridView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
