package com.oblalio.home.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblalio.group.dd.R;
import com.oblalio.home.bean.RelatedVideoInfo;
import com.oblalio.home.fragment.OnTabChangeListener;
import com.oblalio.home.holder.RelatedVideoHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal strip of videos at the head of the home video list. Each card shows the
 * uploader's nickname and the publish time; while a card is touched the host stops its pager from
 * taking the swipe.
 */
public class TabRecyclerAdapter extends RecyclerView.Adapter<RelatedVideoHolder> {

    private final FragmentActivity activity;

    private List items;

    public TabRecyclerAdapter(FragmentActivity activity, List items) {
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount never has to check.
        this.items = items == null ? new ArrayList() : items;
    }

    public void setData(List items) {
        this.items = items == null ? new ArrayList() : items;
    }

    @Override
    public RelatedVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.related_video_item, parent, false);
        // The host is passed as the callback only when it implements OnTabChangeListener;
        // otherwise the holder gets null.
        OnTabChangeListener callback = activity instanceof OnTabChangeListener ? (OnTabChangeListener) activity : null;
        return new RelatedVideoHolder(activity, view, callback, 2);
    }

    @Override
    public void onBindViewHolder(RelatedVideoHolder holder, int position) {
        // Every entry must be a RelatedVideoInfo.
        holder.bind((RelatedVideoInfo) items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
