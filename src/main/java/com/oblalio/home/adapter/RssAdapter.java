/*
 * Keeps its list non-null by swapping in an empty list, and reports two view types so the list
 * view recycles empty rows and video rows separately. Video rows reuse a UperVideoHolder stored in
 * the row's tag; the empty row has nothing to bind.
 */
package com.oblalio.home.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.game.model.item.EmptyItem;
import com.oblalio.group.dd.R;
import com.oblalio.home.holder.UperVideoHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of followed uploaders. An EmptyItem entry is shown as the empty row.
 */
public class RssAdapter extends BaseAdapter {

    private static final int TYPE_EMPTY = 0;

    private static final int TYPE_VIDEO = 1;

    private final FragmentActivity activity;

    private List items;

    public RssAdapter(FragmentActivity activity, List items) {
        this.activity = activity;
        this.items = items == null ? new ArrayList() : items;
    }

    /**
     * Only the reference changes; the list shows the new items after the caller calls
     * notifyDataSetChanged.
     */
    public void setData(List items) {
        this.items = items == null ? new ArrayList() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is chosen per entry, so an EmptyItem can sit at any position, not only the
        // first.
        return items.get(position) instanceof EmptyItem ? TYPE_EMPTY : TYPE_VIDEO;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_EMPTY) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.home_rss_empty_item, parent, false);
            }
            return convertView;
        }
        UperVideoHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.uper_rssed_video_item, parent, false);
            holder = new UperVideoHolder(activity, convertView, 0);
            // The tag is set only when the row is created, so a recycled video row finds its
            // holder here.
            convertView.setTag(holder);
        } else {
            holder = (UperVideoHolder) convertView.getTag();
        }
        // Every entry other than an EmptyItem must be a GameVideoItem, or this cast fails.
        holder.bind((GameVideoItem) items.get(position));
        return convertView;
    }
}
