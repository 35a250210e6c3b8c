/*
 * Supplies the rows of the all-games list. Each row is inflated once from red_item_game and gets a
 * GameItemHolder tied to the shared DownloadManager. The row is rebound to the game at its
 * position whenever the ListView reuses it.
 */
package com.oblalio.game.more.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalio.comm.AppConfig;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.download.DownloadManager;
import com.oblalio.game.download2.GameItemHolder;
import com.oblalio.group.dd.R;

import java.util.List;

/**
 * Game rows of the all-games list, each with its download button.
 */
public final class AllGameListAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * The caller's list reference is stored as given, so changes to it appear after
     * notifyDataSetChanged.
     */
    private final List<GameInfo> games;
    private final LayoutInflater inflater;

    public AllGameListAdapter(Activity activity, List<GameInfo> games) {
        this.activity = activity;
        this.games = games;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, so getItem and getView are never asked for a row.
        return games == null ? 0 : games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameItemHolder holder;
        // Only a freshly inflated row gets a new holder, stored as its tag. Recycled rows reuse
        // theirs, so one holder is built per row view, not one per bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.red_item_game, parent, false);
            holder = new GameItemHolder(activity, convertView, DownloadManager.getInstance(activity),
                    AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME);
            convertView.setTag(holder);
        } else {
            holder = (GameItemHolder) convertView.getTag();
        }
        holder.bind(games.get(position), true, false);
        return convertView;
    }
}
