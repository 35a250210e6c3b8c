/*
 * Feeds a list of GameInfo rows to a list view. It inflates red_item_game only when no recycled
 * view is offered and keeps an AssistantToolHolder in each view's tag. The installManager argument
 * is not kept.
 */
package com.oblalio.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.manager.GameInstallManager;
import com.oblalio.group.dd.R;
import com.oblalio.settings.holder.AssistantToolHolder;

import java.util.List;

/**
 * Rows of the tool list; installs go through the GameInstallManager the rows' buttons use.
 */
public final class AssistantToolAdapter extends BaseAdapter {

    private final Context context;
    private final List apps;

    public AssistantToolAdapter(Context context, List apps, GameInstallManager installManager) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView rely on the list view asking only for
        // positions below this count.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AssistantToolHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.red_item_game, parent, false);
            holder = new AssistantToolHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view carries its holder in its tag, so no new holder is built for it.
            holder = (AssistantToolHolder) convertView.getTag();
        }
        // Every row is bound with the same two flags, true then false.
        holder.bind((GameInfo) apps.get(position), true, false);
        return convertView;
    }
}
