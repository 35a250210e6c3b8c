/*
 * Lists games as rows with a download button. getView inflates a row or recycles one, keeps in its
 * tag a GameItemHolder built with the app's DownloadManager and sourceName, and binds the game at
 * that position, unwrapping GameItemBean entries. Subclasses can reach activity, games and
 * sourceName.
 */
package com.oblalio.home.adapter;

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
import com.oblalio.home.bean.GameItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Game rows with their download button. Style 0 also shows the ranking badge, style 1 does not.
 * The list may hold GameInfo or GameItemBean entries.
 */
public class GameAdapter extends BaseAdapter {

    protected final Activity activity;

    protected List games;

    private final int style;

    /**
     * Read only when a row's holder is first built, so a change made after rows exist reaches only
     * rows inflated later.
     */
    protected String sourceName = AppConfig.CHANNEL_NAME;

    public GameAdapter(Activity activity, List games) {
        this(activity, games, 0);
    }

    public GameAdapter(Activity activity, List games, int style) {
        this.activity = activity;
        // Null becomes an empty list, so getCount and getItem need no null check; setGames does
        // the same.
        this.games = games == null ? new ArrayList() : games;
        this.style = style;
    }

    public void setGames(List games) {
        this.games = games == null ? new ArrayList() : games;
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry as stored, which may be a GameItemBean rather than the GameInfo the
        // row shows.
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.red_item_game, parent, false);
            holder = new GameItemHolder(activity, convertView, DownloadManager.getInstance(activity.getApplicationContext()),
                    sourceName, AppConfig.TAG);
            convertView.setTag(holder);
        } else {
            holder = (GameItemHolder) convertView.getTag();
        }
        // The last argument is true only for style 0; any other style value, not just 1, behaves
        // like 1.
        holder.bind(getGame(position), true, style == 0);
        return convertView;
    }

    private GameInfo getGame(int position) {
        Object item = games.get(position);
        if (item instanceof GameItemBean) {
            return ((GameItemBean) item).getGame();
        }
        // An entry of any other kind fails this cast with a ClassCastException.
        return (GameInfo) item;
    }
}
